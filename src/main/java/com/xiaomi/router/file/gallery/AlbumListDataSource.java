/*
 * Loads the images of one router folder page by page, reusing the parent's paging, caching and
 * delivery but keying both the cache and the request on the folder path given at construction.
 * Each successful page is pruned of entries that have neither a thumbnail nor a previewable path
 * before it is passed to onLoaded.
 */
package com.xiaomi.router.file.gallery;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.file.MediaInfoSource;

import java.util.List;

public class AlbumListDataSource extends ImageDataSource {
    String folderPath;
    private static final String albumKeyFormat = "album_image_list_%s_%s";

    /**
     * The key is built from the router id and the folder path only; volumeInfo is checked for null
     * but its path is not part of the key, so one folder maps to one cache entry whatever the
     * volume.
     */
    @Override
    protected String getCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo == null || volumeInfo == null) {
            return null;
        }
        return String.format(albumKeyFormat, routerInfo.routerId, folderPath);
    }

    public AlbumListDataSource(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo volumeInfo, final String token, long lastId, final MediaInfoSource.AlbumLoadCallback callback) {
        // With no volume, null is returned and, unlike the parent, no failure callback is made.
        if (volumeInfo == null){
            return null;
        }

        // Asks for up to 60 items following lastId; unlike the parent, hasMore is passed on as the
        // server sent it.
        return FileApi.getFolderImages(folderPath, token, 60, lastId, new TypedCallback<FileResponseData.GetImageInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetImageInfoResponse data) {
                List<FileResponseData.ImageInfo> items = data.items;
                // Walks backwards so a removal never shifts an entry not yet visited: for items
                // [a, b, c] with b and c rejected, c is removed at 2, then b at 1.
                for (int i = items.size() - 1; i >= 0; i--) {
                    FileResponseData.ImageInfo info = items.get(i);
                    if (TextUtils.isEmpty(items.get(i).getThumbPath())
                            && !FileUtils.isPreviewable(info.getPath())) {
                        items.remove(i);
                    }
                }

                onLoaded(volumeInfo, data, token, callback);
            }

            @Override
            public void onFailure(RouterError error) {
                onLoadFailed(error, token, callback);
            }
        });
    }
}
