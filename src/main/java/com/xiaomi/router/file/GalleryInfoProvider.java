/*
 * Supplies paged photo and video listings of a router volume for the gallery, caching the listing
 * per router and volume. Each page drops entries that lack a thumbnail, unless they are videos,
 * before the page goes to the base class's onPageLoaded. getMediaList exposes the base class's
 * sorted items.
 */
package com.xiaomi.router.file;

import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.helper.FileUtil;

import java.util.List;

public class GalleryInfoProvider extends BaseMediaInfoProvider {
    public GalleryInfoProvider() {
        // The predicate given to the base class accepts an item when isImageExtension recognises
        // its path extension.
        super(new Predicate<FileResponseData.MediaInfo>() {
            @Override
            public boolean apply(FileResponseData.MediaInfo mediaInfo) {
                return ImageViewAndDownloadActivity.isImageExtension(FileUtil.getExtension(mediaInfo.getPath()));
            }
        });
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo info,
                                         final int page, long continuationToken,
                                         final PagedInfoProivder.PageLoadCallback callback) {
        // With no volume, no request is built and null is returned.
        if (info == null) {
            return null;
        }
        // Requests pages of 60 entries and passes the continuation token through unchanged.
        return FileApi.getImageList(info.path, page, 60, continuationToken, new BaseRequestListener<FileResponseData.GetImageInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetImageInfoResponse result) {
                List<FileResponseData.ImageInfo> imageInfoList = result.items;
                // Drop non-video items that have no thumbnail
                for (int i = imageInfoList.size() - 1; i >= 0 ; i--) {
                    FileResponseData.ImageInfo imageInfo = imageInfoList.get(i);
                    if (TextUtils.isEmpty(imageInfoList.get(i).getThumbPath()) && !FileUtils.isVideo(imageInfo.getPath())) {
                        // Walking from the end keeps the indices of unvisited entries stable as
                        // items are removed. The removal edits result.items in place, so
                        // onPageLoaded receives the filtered page.
                        imageInfoList.remove(i);
                    }
                }
                GalleryInfoProvider.this.onPageLoaded(info, result, page, callback);
            }

            @Override
            public void onError(RouterError error) {
                GalleryInfoProvider.this.onPageLoadFailed(error, page, callback);
            }
        });
    }

    private String buildCacheKey(FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Without router info or a volume there is no key, and both cache methods then do nothing.
        if (routerInfo == null || volumeInfo == null) {
            return null;
        }
        // The key combines router id and volume path, so each router and volume keeps its own
        // cached listing.
        return String.format("image_list_%s_%s", routerInfo.routerId, volumeInfo.path);
    }

    @Override
    public FileResponseData.GetMediaInfoResponse getCachedInfo(FileResponseData.RouterVolumeInfo volumeInfo) {
        FileResponseData.GetMediaInfoResponse data = null;
        String cacheKey = buildCacheKey(volumeInfo);
        if (!TextUtils.isEmpty(cacheKey) && Cache.contains(cacheKey)) {
            // Entries are read back as GetImageInfoResponse, the same type the page requests
            // receive.
            data = Cache.get(cacheKey, FileResponseData.GetImageInfoResponse.class);
        }
        return data;
    }

    @Override
    public void saveToCache(FileResponseData.RouterVolumeInfo volumeInfo, FileResponseData.GetMediaInfoResponse data) {
        if (!TextUtils.isEmpty(buildCacheKey(volumeInfo)) && data != null) {
            Cache.put(buildCacheKey(volumeInfo), data);
        }
    }

    public List<FileResponseData.MediaInfo> getMediaList() {
        return getSortedItems();
    }
}
