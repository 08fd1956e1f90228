/*
 * Supplies the gallery's media list for one router storage volume. The base provider filters
 * entries by file extension. Whole responses are cached under a key made from the router id and
 * the volume path. Pages come from FileApi.getImageInfo, and each page is trimmed in place before
 * it is handed back to the base class through onPageResponse. Failures go to onPageError instead.
 */
package com.xiaomi.router.file.gallery;

import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.api.model.FileResponseData.GetImageInfoResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetMediaInfoResponse;
import com.xiaomi.router.common.api.model.FileResponseData.ImageInfo;
import com.xiaomi.router.common.api.model.FileResponseData.MediaInfo;
import com.xiaomi.router.common.api.model.FileResponseData.RouterVolumeInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.BaseMediaInfoProvider;
import com.xiaomi.router.file.PagedInfoProivder.PageLoadCallback;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.helper.FileUtil;

import java.util.List;

public class GalleryInfoProvider extends BaseMediaInfoProvider {
    public GalleryInfoProvider() {
        // The base class keeps an entry only if the extension taken from its path is one that
        // ImageExplorerActivity reports as supported.
        super(new Predicate<MediaInfo>() {
            @Override public boolean apply(MediaInfo input) {
                return ImageExplorerActivity.isSupportedExtension(FileUtil.getExtensionFromPath(input.getPath()));
            }
        });
    }

    /**
     * Returns null when router info or the volume is missing, and callers treat that as having no
     * cache. For example, router id "r1" and path "/disk" give "image_list_r1_/disk".
     */
    protected String buildCacheKey(RouterVolumeInfo volumeInfo) {
        RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        String cacheKey = null;
        if (routerInfo != null && volumeInfo != null) {
            cacheKey = String.format("image_list_%s_%s", routerInfo.routerId, volumeInfo.path);
        }
        return cacheKey;
    }

    @Override public GetMediaInfoResponse fetchMediaInfo(RouterVolumeInfo volumeInfo) {

        String cacheKey = buildCacheKey(volumeInfo);
        GetImageInfoResponse cache = null;
        // If there is no key, or nothing is stored under it, the result is null.
        if (!TextUtils.isEmpty(cacheKey) && Cache.has(cacheKey)) {
            cache = (GetImageInfoResponse) Cache.get(cacheKey, GetImageInfoResponse.class);
        }
        return cache;
    }

    @Override
    public void updateMediaInfo(RouterVolumeInfo volumeInfo, GetMediaInfoResponse info) {
        // Nothing is stored when the key cannot be built or info is null.
        if (!TextUtils.isEmpty(buildCacheKey(volumeInfo)) && info != null) {
            Cache.put(buildCacheKey(volumeInfo), info);
        }
    }

    @Override protected ApiRequest createPageRequest(final RouterVolumeInfo volumeInfo,
                                                     final String cursor, long timeOut,
                                                     final PageLoadCallback callback) {
        ApiRequest request = null;
        // With no volume, the error callback runs right away and null is returned instead of a
        // request.
        if (volumeInfo == null) {
            onPageError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR, cursor, callback);
        } else {
            request = FileApi.getImageInfo(volumeInfo.path, cursor, 60, timeOut,
                    new BaseRequestListener<GetImageInfoResponse>() {
                        @Override public void onSuccess(GetImageInfoResponse response) {
                            // An empty page clears hasMore even if the server reports more, which
                            // ends paging. The check runs before the filter below, so a page that
                            // the filter empties keeps its hasMore value.
                            response.hasMore = response.hasMore && !response.items.isEmpty();
                            List<ImageInfo> items = response.items;
                            int size = items.size();

                            // Drop entries without a thumbnail unless they are videos.
                            for (int i = size - 1; i >= 0; i--) {
                                ImageInfo imageInfo = items.get(i);
                                if (TextUtils.isEmpty(imageInfo.getThumbPath()) && !FileUtils.isVideo(
                                        imageInfo.getPath())) {
                                    items.remove(i);
                                }
                            }
                            // The response reaches the base class with its items list already
                            // trimmed.
                            onPageResponse(volumeInfo, response, cursor, callback);
                        }

                        @Override public void onFailure(RouterError routerError) {
                            onPageError(routerError, cursor, callback);
                        }
                    });
        }

        return request;
    }

    /**
     * Returns the base provider's filtered media list.
     */
    public List<MediaInfo> cancelPendingRequest() {
        return getFilteredMediaInfos();
    }
}
