/*
 * Supplies the images of one album to the shared gallery paging logic in GalleryInfoProvider. It
 * overrides the cache key, so each album is cached separately per router. It also overrides the
 * page request, which fetches 60 images per page, filters out items without thumbnails and hands
 * the result to the base class's onPageResponse or onPageError.
 */
package com.xiaomi.router.file.gallery;

import android.text.TextUtils;

import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.file.PagedInfoProivder;

import java.util.List;

public class AlbumGalleryInfoProvider extends GalleryInfoProvider {

    String albumId;

    public AlbumGalleryInfoProvider(String albumId) {
        this.albumId = albumId;
    }

    @Override
    protected String buildCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // The volume only decides whether the key is null; it is not part of the key, so an album
        // shares one cache entry across volumes.
        return routerInfo == null || volumeInfo == null ? null : String.format("album_image_list_%s_%s", routerInfo.routerId, albumId);
    }

    @Override
    protected ApiRequest createPageRequest(final FileResponseData.RouterVolumeInfo volumeInfo, final String cursor, long timestamp, final PagedInfoProivder.PageLoadCallback callback) {
        // Returning null means no request is started when no volume is known.
        if (volumeInfo == null) {
            return null;
        }

        ApiRequest request = FileApi.getFolderImages(albumId, cursor, 60, timestamp, new TypedCallback<FileResponseData.GetImageInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetImageInfoResponse getImageInfoResponse) {
                // Filtering runs from the last index down, so remove(i) does not shift items that
                // are still to be checked.
                List<FileResponseData.ImageInfo> items = getImageInfoResponse.items;
                // Drop items that have no thumbnail unless they are videos.
                for (int i = items.size() - 1; i >= 0; i--) {
                    FileResponseData.ImageInfo item = items.get(i);
                    if (TextUtils.isEmpty(items.get(i).getThumbPath()) && !FileUtils.isVideo(item.getPath())) {
                        items.remove(i);
                    }
                }
                onPageResponse(volumeInfo, getImageInfoResponse, cursor, callback);
            }

            @Override
            public void onError(RouterError error) {
                onPageError(error, cursor, callback);
            }
        });
        return request;
    }
}
