/*
 * Loads the album list of one router storage volume page by page through FileApi and keeps the
 * first page in a cache keyed by router and volume. refresh shows any cached response at once when
 * nothing is loaded, then requests the first page again with the stored timestamp, and replaces
 * state and cache only when the server reports an update. loadMore continues from the stored
 * cursor and appends. The albums, cursor, timestamp, hasMore and isLoading fields are shared by
 * both paths, and only one request is tracked, so starting either path cancels the previous
 * request.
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
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.MediaSource;

import java.util.List;

public class AlbumDataLoader implements MediaSource<List<FileResponseData.AlbumInfo>> {
    /**
     * The router id and the volume path both go into the key, so lists from different routers or
     * volumes never share an entry.
     */
    private static final String ALBUM_CACHE_KEY_FORMAT = "album_list_%s_%s";
    private static final int PAGE_SIZE = 200;
    List<FileResponseData.AlbumInfo> albums;
    FileResponseData.RouterVolumeInfo volume;
    String cursor;
    /**
     * Server timestamp from the last accepted response, sent with the next request; reset sets it
     * to -1.
     */
    long timestamp;
    boolean isLoading = false;
    boolean hasMore = false;
    /**
     * The request currently in flight; cancelRequest stops it before a new one replaces it.
     */
    ApiRequest request;

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    private String buildCacheKey(FileResponseData.RouterVolumeInfo volume) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Yields null when there is no router info or no volume; readCache and writeCache then do
        // nothing.
        return routerInfo != null && volume != null ? String.format(ALBUM_CACHE_KEY_FORMAT, new Object[]{routerInfo.routerId, volume.path}) : null;
    }

    private void reset() {
        this.albums = null;
        this.cursor = null;
        this.timestamp = -1L;
        this.hasMore = false;
    }

    @Override
    public boolean loadMore(final LoadCallback callback) {
        // While any request from refresh or loadMore is running, this returns false and starts
        // nothing.
        if (!isLoading) {
            cancelRequest();
            isLoading = true;
            // Kept so the callback can tell whether a refresh or a switch to another volume moved
            // the cursor while this page loaded.
            final String currentCursor = cursor;
            request = FileApi.getAlbumInfo(currentCursor, PAGE_SIZE, timestamp, new TypedCallback<FileResponseData.GetAlbumInfoResponse>() {
                @Override
                public void onSuccess(FileResponseData.GetAlbumInfoResponse result) {
                    isLoading = false;
                    // ignore pages that belong to an outdated cursor
                    if (currentCursor.equals(cursor)) {
                        albums.addAll(result.items);
                        hasMore = result.hasMore;
                        cursor = result.newCursor;
                        timestamp = result.ts;
                    }
                    // The caller is notified even when the page was discarded.
                    callback.onSuccess();
                }

                @Override
                public void onError(RouterError error) {
                    isLoading = false;
                    callback.onComplete(false);
                }
            });

            return true;
        }

        return false;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void refresh(final FileResponseData.RouterVolumeInfo volume, final LoadCallback callback, boolean force) {
        // The first call has no volume yet, so it also resets; another volume's albums must not
        // mix with this one.
        if (!volume.equals(this.volume)) {
            reset();
        }
        // The cache is read only when nothing is loaded, so the callback may succeed twice, once
        // from the cache and once from the network.
        if (albums == null || albums.isEmpty()) {
            FileResponseData.GetAlbumInfoResponse response = readCache(volume);
            if (response != null) {
                albums = response.items;
                this.volume = volume;
                hasMore = response.hasMore;
                cursor = response.newCursor;
                timestamp = response.ts;
                callback.onSuccess();
            }
        }
        cancelRequest();
        isLoading = true;

        // Always the first page (null cursor); the stored timestamp lets the server answer that
        // nothing changed.
        request = FileApi.getAlbumInfo(null, PAGE_SIZE, timestamp, new TypedCallback<FileResponseData.GetAlbumInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetAlbumInfoResponse result) {
                isLoading = false;
                // Without an update, the cached or loaded state stays as it is.
                if (result.hasUpdate) {
                    writeCache(volume, result);
                    albums = result.items;
                    AlbumDataLoader.this.volume = volume;
                    AlbumDataLoader.this.hasMore = result.hasMore;
                    AlbumDataLoader.this.cursor = result.newCursor;
                    AlbumDataLoader.this.timestamp = result.ts;
                }
                callback.onSuccess();
            }

            @Override
            public void onError(RouterError error) {
                isLoading = false;
                callback.onComplete(true);
            }
        });
    }

    public FileResponseData.GetAlbumInfoResponse readCache(FileResponseData.RouterVolumeInfo volume) {
        String cacheKey = buildCacheKey(volume);
        if(!TextUtils.isEmpty(cacheKey) && Cache.contains(cacheKey)) {
            return Cache.get(cacheKey, FileResponseData.GetAlbumInfoResponse.class);
        }

        return null;
    }

    @Override
    public List<FileResponseData.AlbumInfo> getItems() {
        return albums;
    }

    /**
     * Nothing is written when no key can be built or the response is null.
     */
    public void writeCache(FileResponseData.RouterVolumeInfo volume, FileResponseData.GetMediaInfoResponse response) {
        String cacheKey = buildCacheKey(volume);
        if(!TextUtils.isEmpty(cacheKey) && response != null) {
            Cache.put(cacheKey, response);
        }
    }

}
