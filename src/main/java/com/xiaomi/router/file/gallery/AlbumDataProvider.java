/*
 * Loads the album list for a router volume, showing a cached copy first and then refreshing it
 * from the network. loadPage resets state when the volume changes. If nothing is loaded yet, it
 * fills albums, cursor, timestamp and hasMore from the cache. It then always issues an album
 * request using the stored timestamp. The response overwrites state and the cache only when it
 * reports an update, so on a cache hit the callback fires once for the cached data and again for
 * the network result.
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
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.PagedInfoProivder;

import java.util.List;

public class AlbumDataProvider implements PagedInfoProivder<List<FileResponseData.AlbumInfo>> {

    List<FileResponseData.AlbumInfo> albums;
    FileResponseData.RouterVolumeInfo volumeInfo;

    String cursor;
    long timestamp;

    boolean loading = false;
    boolean hasMore = false;

    ApiRequest request;

    private String buildCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // The key combines the router id and the volume path; it is null when either is missing,
        // which makes readCache return null and writeCache do nothing.
        return routerInfo == null || volumeInfo == null ? null : String.format("album_list_%s_%s", routerInfo.routerId, volumeInfo.path);
    }

    public FileResponseData.GetAlbumInfoResponse readCache(FileResponseData.RouterVolumeInfo volumeInfo) {
        String cacheKey = buildCacheKey(volumeInfo);
        return TextUtils.isEmpty(cacheKey) || !Cache.contains(cacheKey) ? null : Cache.get(cacheKey, FileResponseData.GetAlbumInfoResponse.class);
    }

    public void writeCache(FileResponseData.RouterVolumeInfo volumeInfo, FileResponseData.GetMediaInfoResponse response) {
        String cacheKey = buildCacheKey(volumeInfo);
        if (!TextUtils.isEmpty(cacheKey) && response != null) {
            Cache.put(cacheKey, response);
        }
    }

    private void resetState() {
        albums = null;
        cursor = null;
        // -1 is the timestamp sent with the first request after a reset.
        timestamp = -1;
        hasMore = false;
    }

    public void loadPage(final FileResponseData.RouterVolumeInfo volumeInfo, final PageLoadCallback callback, boolean isNextPageLoad) {

        // On the first call the stored volume is null, so state is reset; volumeInfo itself must
        // be non-null because equals is called on it.
        if (!volumeInfo.equals(this.volumeInfo)) {
            resetState();
        }

        if (albums == null || albums.isEmpty()) {
            FileResponseData.GetAlbumInfoResponse response = readCache(volumeInfo);
            if (response != null) {
                this.albums = response.items;
                this.volumeInfo = volumeInfo;
                this.hasMore = response.hasMore;
                this.cursor = response.newCursor;
                this.timestamp = response.ts;
                callback.onPageLoaded();
            }
        }

        // Cancels any earlier request before starting a new one; the new request always passes a
        // null cursor and asks for 200 albums.
        cancelRequest();
        request = FileApi.getAlbumInfo(null, 200, timestamp, new TypedCallback<FileResponseData.GetAlbumInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetAlbumInfoResponse response) {
                // Without an update, the cached or earlier state is kept, but the callback still
                // fires.
                if (response.hasUpdate) {
                    writeCache(volumeInfo, response);
                    albums = response.items;
                    AlbumDataProvider.this.volumeInfo = volumeInfo;
                    hasMore = response.hasMore;
                    cursor = response.newCursor;
                    timestamp = response.ts;

                }
                callback.onPageLoaded();
            }

            @Override
            public void onError(RouterError error) {
                callback.onPageLoadFailed(true);
            }
        });

    }

    public List<FileResponseData.AlbumInfo> getAlbums() {
        return albums;
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }
}
