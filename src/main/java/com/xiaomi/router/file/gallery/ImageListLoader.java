/*
 * Loads pages of image metadata for a router volume and keeps the result in a cache keyed by
 * router and volume. The base provider gets a predicate that accepts only image files.
 * createRequest sends each page request and prunes the reply before handing it to onLoadSuccess.
 * fetchMediaInfo and saveCache read and write the cache under the key from getCacheKey, and
 * without router info or a volume no key exists, so nothing is read or stored.
 */
package com.xiaomi.router.file.gallery;

import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.FileUtils2;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.file.MediaSource;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.helper.FileNameHelper;

import java.util.List;

public class ImageListLoader extends MediaInfoProvider {
    private static final String IMAGE_LIST_KEY_FORMAT = "image_list_%s_%s";

    public ImageListLoader() {
        // Accepts an item only when the extension of its path passes
        // ImageExplorerActivity.isImageFile.
        super(new Predicate<FileResponseData.MediaInfo>() {
            @Override
            public boolean apply(FileResponseData.MediaInfo mediaInfo) {
                return ImageExplorerActivity.isImageFile(FileNameHelper.getExtension(mediaInfo.getPath()));
            }
        });
    }

    @Override
    public FileResponseData.GetMediaInfoResponse fetchMediaInfo(FileResponseData.RouterVolumeInfo currentVolume) {
        String cacheKey = getCacheKey(currentVolume);
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        // Returns null when nothing is cached under the key. Otherwise the stored value is read
        // back as a GetImageInfoResponse.
        return Cache.contains(cacheKey)
                ? Cache.get(cacheKey, FileResponseData.GetImageInfoResponse.class)
                : null;
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo volume, final String cursor, long pageStart, final MediaSource.LoadCallback callback) {
        // With no volume there is no path to query, so the failure goes to the callback and no
        // request is created.
        if (volume == null) {
            onLoadFailed(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR, cursor, callback);
            return null;
        }

        return FileApi.getImageInfo(volume.path, cursor, 60, pageStart,
                new TypedCallback<FileResponseData.GetImageInfoResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.GetImageInfoResponse response) {
                        // An empty page ends paging even if the server reports more. For example,
                        // hasMore true with zero items becomes false. This is checked before
                        // pruning, so a page whose items are all dropped keeps hasMore.
                        response.hasMore = response.hasMore && !response.items.isEmpty();
                        List<FileResponseData.ImageInfo> images = response.items;
                        // Walks backward so removing index i does not shift the indices still to
                        // be visited.
                        for (int i = images.size() - 1; i >= 0; i--) {
                            // drop items that have no thumbnail and fail the path check
                            FileResponseData.ImageInfo item = images.get(i);
                            if (TextUtils.isEmpty(item.getThumbPath()) && !FileUtils2.fileExists(item.getPath())) {
                                images.remove(i);
                            }
                        }

                        onLoadSuccess(volume, response, cursor, callback);
                    }

                    @Override
                    public void onError(RouterError error) {
                        onLoadFailed(error, cursor, callback);
                    }
                });
    }

    @Override
    public void saveCache(FileResponseData.RouterVolumeInfo currentVolume, FileResponseData.GetMediaInfoResponse mediaInfoResponse) {
        // Skips storing when there is no key or no response, so a null response never overwrites
        // an existing entry.
        if (TextUtils.isEmpty(getCacheKey(currentVolume)) || mediaInfoResponse == null) {
            return;
        }

        Cache.put(getCacheKey(currentVolume), mediaInfoResponse);
    }

    public List<FileResponseData.MediaInfo> getMediaList() {
        return getCachedItems();
    }

    protected String getCacheKey(FileResponseData.RouterVolumeInfo currentVolume) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance()
                .getRouterInfo();
        if (routerInfo == null || currentVolume == null) {
            return null;
        } else {
            // For example, routerId "R1" and volume path "/data" give the key
            // "image_list_R1_/data", so each router and volume pair has its own entry.
            return String.format(IMAGE_LIST_KEY_FORMAT, routerInfo.routerId, currentVolume.path);
        }
    }

}
