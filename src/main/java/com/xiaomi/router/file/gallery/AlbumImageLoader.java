/*
 * Fetches pages of image entries for one album path and feeds them into the inherited
 * ImageListLoader handling. Before a page is handed on, entries lacking both a thumbnail path and
 * an existing file path are dropped.
 */
package com.xiaomi.router.file.gallery;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiCallback;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ApiRequests;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.PathUtils;
import com.xiaomi.router.file.MediaInfoLoader;

import java.util.List;

public class AlbumImageLoader extends ImageListLoader {
    String albumPath;

    public AlbumImageLoader(String albumPath) {
        this.albumPath = albumPath;
    }

    @Override
    protected String getCacheKey(FileResponseData.RouterVolumeInfo volume) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
        // Null when no router is current or volume is null; the key holds router id and album
        // path, not the volume.
        return router != null && volume != null ? String.format("album_image_list_%s_%s", router.routerId, albumPath) : null;
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo volume, final String cursor, final long ts,
                                       final MediaInfoLoader.LoadCallback callback) {
        // Without a volume no request is made; each page asks for 60 items starting at cursor.
        return volume == null ? null : ApiRequests.getAlbumImageList(albumPath, cursor, 60, ts, new ApiCallback<FileResponseData.GetImageInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetImageInfoResponse response) {
                List<FileResponseData.ImageInfo> items = response.items;
                // Walks backward so removals do not shift indexes still to be visited.
                for (int i = items.size() - 1; i >= 0; i--) {
                    FileResponseData.ImageInfo item = items.get(i);
                    if (TextUtils.isEmpty(items.get(i).getThumbPath()) && !PathUtils.exists(item.getPath())) {
                        items.remove(i);
                    }
                }

                handleResponse(volume, response, cursor, callback);
            }

            @Override
            public void onError(RouterError error) {
                // Errors go to the shared handler with the same cursor and callback.
                handleError(error, cursor, callback);
            }
        });
    }
}
