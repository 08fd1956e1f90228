/*
 * Loads the album list for one router storage volume, showing a cached copy first and then asking
 * the router for newer data. load() resets the state when the volume changes. It fills the list
 * from the cache if nothing is held yet, then requests the first page with the last known
 * timestamp. loadMore() appends later pages using the stored cursor. Both share the request,
 * loading, cursor and timestamp fields, so only one request is in flight at a time. A new call
 * cancels the previous request before sending its own.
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
import com.xiaomi.router.file.MediaInfoSource;

import java.util.List;

public class AlbumListLoader implements MediaInfoSource {
    /**
     * Number of albums asked for in each request, for both the first page and every later page.
     */
    private static final int PAGE_SIZE = 200;
    private static final String CACHE_KEY_FORMAT = "album_list_%s_%s";

    /**
     * The volume that albums, cursor and timestamp currently describe; load() compares against it
     * to decide whether to reset.
     */
    FileResponseData.RouterVolumeInfo volume;
    List<FileResponseData.AlbumInfo> albums;

    ApiRequest request;
    /**
     * True while a request is in flight; loadMore() refuses to start another page while it is set.
     */
    boolean loading = false;
    boolean hasMore = false;
    /**
     * Paging cursor returned by the last response; loadMore() sends it to fetch the page after the
     * current list.
     */
    String cursor;
    /**
     * Server timestamp of the held list, sent with the first-page request so the reply can say via
     * hasUpdate whether anything changed; -1 after a reset.
     */
    long timestamp;

    @Override
    public Object getItems() {
        return getAlbums();
    }

    /**
     * The key combines the current router's id with the volume path, so each router and volume has
     * its own cache entry, e.g. router "r1" and path "/data" give "album_list_r1_/data"; null when
     * either is unknown, which makes both cache methods do nothing.
     */
    private String buildCacheKey(FileResponseData.RouterVolumeInfo volume) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router == null || volume == null) {
            return null;
        }
        return String.format(CACHE_KEY_FORMAT, router.routerId, volume.path);
    }

    /**
     * Returns null when no key can be built or nothing is cached under it, so callers fall through
     * to the network request.
     */
    public FileResponseData.GetAlbumInfoResponse loadFromCache(FileResponseData.RouterVolumeInfo volume) {
        String key = buildCacheKey(volume);
        if (!TextUtils.isEmpty(key) && Cache.contains(key)) {
            return Cache.get(key, FileResponseData.GetAlbumInfoResponse.class);
        }
        return null;
    }

    public void saveToCache(FileResponseData.RouterVolumeInfo volume, FileResponseData.GetMediaInfoResponse response) {
        String key = buildCacheKey(volume);
        if (!TextUtils.isEmpty(key) && response != null) {
            Cache.put(key, response);
        }
    }

    /* 先从缓存加载, 再请求最新的相册列表 */
    @Override
    public void load(final FileResponseData.RouterVolumeInfo volume, final AlbumLoadCallback callback, boolean firstPage) {
        /* 如果新的存储卷与上次的不同, 清除已加载的列表 */
        if (!volume.equals(this.volume)) {
            // A different volume invalidates the held list, cursor and timestamp; without this,
            // pages from two volumes could be mixed. volume must be non-null here, since equals is
            // called on it.
            clearState();
        }
        /* 列表为空时先从缓存加载 */
        if (albums == null || albums.isEmpty()) {
            // The cache is read only when nothing is held, so the caller sees data at once;
            // callback.onLoaded() may then fire twice, once for the cache and once for the network
            // reply.
            FileResponseData.GetAlbumInfoResponse response = loadFromCache(volume);
            if (response != null) {
                albums = response.items;
                this.volume = volume;
                hasMore = response.hasMore;
                cursor = response.newCursor;
                timestamp = response.ts;
                callback.onLoaded();
            }
        }
        /* 统一发请求获取照片列表 */
        cancelPendingRequest();
        loading = true;
        // The first page always starts from a null cursor and replaces the list rather than
        // appending to it.
        request = FileApi.getAlbumInfo(null, PAGE_SIZE, timestamp, new TypedCallback<FileResponseData.GetAlbumInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetAlbumInfoResponse response) {
                loading = false;
                // When the router reports no update, the held list, cursor and timestamp stay as
                // they are, but onLoaded() is still called so the caller can leave its loading
                // state.
                if (response.hasUpdate) {
                    saveToCache(volume, response);
                    albums = response.items;
                    AlbumListLoader.this.volume = volume;
                    hasMore = response.hasMore;
                    cursor = response.newCursor;
                    timestamp = response.ts;
                }
                callback.onLoaded();
            }

            @Override
            public void onError(RouterError error) {
                loading = false;
                callback.onLoadFailed(true);
            }
        });
    }

    @Override
    public boolean loadMore(final AlbumLoadCallback callback) {
        if (loading) {
            return false;
        }
        cancelPendingRequest();
        loading = true;
        // The cursor is captured so the reply can be matched to the list it was requested for.
        final String currentCursor = cursor;
        request = FileApi.getAlbumInfo(currentCursor, PAGE_SIZE, timestamp, new TypedCallback<FileResponseData.GetAlbumInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetAlbumInfoResponse response) {
                loading = false;
                // If load() replaced the list while this page was in flight, the cursor no longer
                // matches and the page is dropped instead of being appended to the new list.
                if (currentCursor.equals(cursor)) {
                    albums.addAll(response.items);
                    hasMore = response.hasMore;
                    cursor = response.newCursor;
                    timestamp = response.ts;
                }
                callback.onLoaded();
            }

            @Override
            public void onError(RouterError error) {
                loading = false;
                // false marks a later-page failure, as opposed to the true passed by load() for
                // the first page.
                callback.onLoadFailed(false);
            }
        });
        return true;
    }

    @Override
    public boolean onDialogCancel() {
        // Reports whether the router said more pages remain after the last response.
        return hasMore;
    }

    public List<FileResponseData.AlbumInfo> getAlbums() {
        return albums;
    }

    private void cancelPendingRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    private void clearState() {
        albums = null;
        cursor = null;
        // -1 is the timestamp sent on the next first-page request after a reset.
        timestamp = -1;
        hasMore = false;
    }
}
