/*
 * Fetches the video list of a router volume one page at a time through FileApi, and caches
 * responses under a key built from the router id and volume path. Loading and failure handling are
 * passed to the base class's onPageLoaded and onPageLoadFailed. Caching is skipped whenever no key
 * can be built.
 */
package com.xiaomi.router.file;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.cache.Cache;

public class VideoInfoProvider extends BaseMediaInfoProvider {

    public VideoInfoProvider() {
        super(null);
    }

    /**
     * Returns null when there is no router info or no volume, which disables both cache reads and
     * writes. For example, router id R1 and path /mnt give video_list_R1_/mnt.
     */
    private String buildCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo == null || volumeInfo == null) return null;
        return String.format("video_list_%s_%s", routerInfo.routerId, volumeInfo.path);
    }

    @Override
    public FileResponseData.GetMediaInfoResponse loadFromCache(FileResponseData.RouterVolumeInfo volumeInfo) {
        String cacheKey = buildCacheKey(volumeInfo);
        // Returns null on a cache miss as well as when no key can be built.
        if (!TextUtils.isEmpty(cacheKey) && Cache.contains(cacheKey)) {
            return (FileResponseData.GetVideoInfoResponse) Cache.get(cacheKey, FileResponseData.GetVideoInfoResponse.class);
        }
        return null;
    }

    @Override
    public void saveToCache(FileResponseData.RouterVolumeInfo volumeInfo, FileResponseData.GetMediaInfoResponse response) {
        // The key is built twice from the same inputs; a null response is never stored.
        if (!TextUtils.isEmpty(buildCacheKey(volumeInfo)) && response != null) {
            Cache.put(buildCacheKey(volumeInfo), response);
        }
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo volume, final int page, long offset, final PagedInfoProivder.PageLoadCallback callback) {
        // Requests pages of 60 items. The page and callback are captured, so the base class can
        // match each result to the page that was asked for.
        return FileApi.getVideoList(volume.path, page, 60, offset, new BaseRequestListener<FileResponseData.GetVideoInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetVideoInfoResponse object) {
                onPageLoaded(volume, object, page, callback);
            }

            @Override
            public void onError(RouterError error) {
                onPageLoadFailed(error, page, callback);
            }
        });
    }
}
