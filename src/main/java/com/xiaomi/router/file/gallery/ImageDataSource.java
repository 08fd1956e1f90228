/*
 * Image source for a whole router volume: the constructor's predicate keeps only items whose path
 * maps to an image file type, requests fetch pages of the volume's image list, and responses are
 * cached per router and volume path. fetchMediaInfo and cacheMediaInfo read and write that cache
 * under getCacheKey, which a subclass can override to change the scope. Each page is pruned of
 * unpreviewable entries before onLoaded receives it.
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
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.file.MediaInfoSource;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.helper.FileInfoParser;

import java.util.List;

public class ImageDataSource extends MediaInfoProvider {
    private static final String imageListKeyFormat = "image_list_%s_%s";

    public ImageDataSource() {
        super(new Predicate<FileResponseData.MediaInfo>() {
            @Override
            public boolean apply(FileResponseData.MediaInfo item) {
                return ImageExplorerActivity.isImageFile(FileInfoParser.getFileType(item.getPath()));
            }
        });
    }

    /**
     * Returns null when router info or the volume is missing, which turns caching off; router id
     * r1 with path /mnt/usb gives image_list_r1_/mnt/usb.
     */
    protected String getCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo == null || volumeInfo == null) {
            return null;
        }
        return String.format(imageListKeyFormat, routerInfo.routerId, volumeInfo.path);
    }

    @Override
    public FileResponseData.GetMediaInfoResponse fetchMediaInfo(FileResponseData.RouterVolumeInfo volumeInfo) {
        String cacheKey = getCacheKey(volumeInfo);
        // An empty or null key, or a key not in the cache, yields null.
        if (!TextUtils.isEmpty(cacheKey) && Cache.contains(cacheKey)) {
            return Cache.get(cacheKey, FileResponseData.GetImageInfoResponse.class);
        } else {
            return null;
        }
    }

    @Override
    public void cacheMediaInfo(FileResponseData.RouterVolumeInfo volumeInfo, FileResponseData.GetMediaInfoResponse data) {
        // Nothing is stored without a key or without data.
        if (!TextUtils.isEmpty(getCacheKey(volumeInfo)) && data != null) {
            Cache.put(getCacheKey(volumeInfo), data);
        }
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo volumeInfo,
                                final String token, long lastId, final MediaInfoSource.AlbumLoadCallback callback) {
        // A missing volume is reported through onLoadFailed with an unknown datacenter error, and
        // no request is returned.
        if (volumeInfo == null) {
            onLoadFailed(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR, token, callback);
            return null;
        }

        return FileApi.getImageList(volumeInfo.path, token, 60, lastId, new TypedCallback<FileResponseData.GetImageInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetImageInfoResponse data) {
                // An empty page ends paging even if the server reports more; the check runs before
                // pruning, so a page that pruning empties keeps the server's hasMore.
                data.hasMore = data.hasMore && !data.items.isEmpty();

                List<FileResponseData.ImageInfo> items = data.items;
                // Backwards iteration keeps indices valid while removing; an item is dropped only
                // when it has no thumbnail and its path is not previewable.
                for (int i = items.size() - 1; i >= 0; i--) {
                    FileResponseData.ImageInfo item = items.get(i);
                    if (TextUtils.isEmpty(item.getThumbPath()) && !FileUtils.isPreviewable(item.getPath())) {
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

    public List<FileResponseData.MediaInfo> cancelPending() {
        return getFilteredItems();
    }
}
