/*
 * Loads the image list of one router album in pages, with a cache key built from the router id and
 * album path. createRequest asks FileApi for a page of images after a cursor, filters the returned
 * items in place, and passes the response to the base loader's onLoadSuccess; errors go to
 * onLoadFailure with the same cursor and listener.
 */
package com.xiaomi.router.file.gallery;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiCallback;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.MediaFileUtils;
import com.xiaomi.router.file.FileSelectable;

import java.util.List;

public class AlbumImageListLoader extends ImageMediaLoader {

    private static final String IMAGE_LIST_KEY_FORMAT2 = "album_image_list_%s_%s";

    String albumPath;

    public AlbumImageListLoader(String albumPath) {
        this.albumPath = albumPath;
    }

    @Override
    protected String buildCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        // Returns null when no router info is known or no volume is given. volumeInfo is otherwise
        // not part of the key, so one album path maps to the same key on any volume.
        if (router == null || volumeInfo == null) return null;
        return String.format(IMAGE_LIST_KEY_FORMAT2, router.routerId, albumPath);
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo volumeInfo, final String cursor, long ts, final FileSelectable.DataLoadListener listener) {
        // No request is built without a volume.
        if (volumeInfo == null) {
            return null;
        }
        return FileApi.getAlbumImageList(
                albumPath,
                cursor,
                60,
                ts,
                new ApiCallback<FileResponseData.GetImageInfoResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.GetImageInfoResponse response) {
                        List<FileResponseData.ImageInfo> images = response.items;
                        // Walks backwards so remove(i) never shifts entries not yet checked. An
                        // item stays if it has a thumbnail path or a previewable file path, and is
                        // removed otherwise.
                        for (int i = images.size() - 1; i >= 0; i--) {
                            FileResponseData.ImageInfo image = images.get(i);
                            if (!TextUtils.isEmpty(images.get(i).getThumbPath()) || MediaFileUtils.isPreviewable(image.getPath())) {
                                continue;
                            }
                            images.remove(i);
                        }
                        AlbumImageListLoader.this.onLoadSuccess(volumeInfo, response, cursor, listener);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        AlbumImageListLoader.this.onLoadFailure(error, cursor, listener);
                    }
                }
        );
    }

}
