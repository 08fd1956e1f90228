/*
 * Adapts a GalleryInfoProvider to the ImageExplorerProvider interface used by the image viewer.
 * The constructor and refresh take a media list from the info provider's cancelPendingRequest. The
 * viewer reads that list by position through getCount and getImageData, which builds each
 * ImageData on first use and caches it per ImageInfo. Deletes shrink the same list in place and
 * drop the cached ImageData, so positions after the removed item shift down by one. Paging is
 * passed straight through to the info provider.
 */
package com.xiaomi.router.file.explorer;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.PagedInfoProivder;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.explorer.ImageExplorerActivity.ImageData;
import com.xiaomi.router.file.gallery.GalleryInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryExplorerProvider implements ImageExplorerProvider {

    GalleryInfoProvider infoProvider;
    List<FileResponseData.MediaInfo> mediaList;
    /**
     * ImageData cached per ImageInfo key; refresh replaces it with an empty map so entries for an
     * old list are not reused.
     */
    HashMap<FileResponseData.ImageInfo, ImageData> imageDataMap;
    /**
     * Position in mediaList of the item the viewer opened with; set once in the constructor and
     * not changed by refresh or delete.
     */
    int currentIndex;

    public GalleryExplorerProvider(GalleryInfoProvider infoProvider, int index) {
        this.infoProvider = infoProvider;
        mediaList = infoProvider.cancelPendingRequest();
        imageDataMap = new HashMap<>();
        // The caller's index refers to getMediaInfos(), which may be a different list than
        // mediaList, so the item is matched by reference to find its position in mediaList.
        currentIndex = findItemIndex(infoProvider.getMediaInfos(), index, mediaList);
    }

    // Finds the position in parseTo of the item at src[index], searching backwards; falls back to 0.
    private int findItemIndex(List<FileResponseData.MediaInfo> src, int index, List<FileResponseData.MediaInfo> parseTo) {
        if (index >= 0 && index < src.size()) {
            FileResponseData.MediaInfo srcInfo = src.get(index);
            // The scan starts no higher than the last valid slot of parseTo: with index 5 and a
            // 3-item parseTo it begins at 2, and with an empty parseTo it starts at -1, skips the
            // loop and yields 0.
            for (int i = Math.min(index, parseTo.size() - 1); i >= 0; i--) {
                if (srcInfo == parseTo.get(i)) {
                    return i;
                }
            }

        }
        return 0;
    }

    public boolean hasMore() {
        return infoProvider.hasMore();
    }

    @Override
    public void loadPage(final PagedInfoProivder.PageLoadCallback callback) {
        // When there are no more pages, the callback is not called at all.
        if (hasMore()) {
            infoProvider.loadNextPage(callback);
        }
    }

    @Override
    public ImageData getImageData(int index) {
        // The cast throws ClassCastException if the entry is not an ImageInfo.
        FileResponseData.ImageInfo imageInfo = (FileResponseData.ImageInfo) mediaList.get(index);
        ImageData imageData = null;
        if (imageDataMap.containsKey(imageInfo)) {
            imageData = imageDataMap.get(imageInfo);
        } else {
            // Built only on a cache miss; the download URL comes from the item path through the
            // router bridge.
            String url = FileApi.getDownloadUrl(RouterBridge.getInstance(), imageInfo.getPath());
            imageData = new ImageData(url, imageInfo.getThumbPath(), imageInfo.getMiddleThumb(),
                    imageInfo.getMiddleSize(), imageInfo.getPath(), imageInfo.getTimestamp(), imageInfo.getSize());
            imageDataMap.put(imageInfo, imageData);
        }
        return imageData;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public void refresh() {
        mediaList = infoProvider.cancelPendingRequest();
        imageDataMap = new HashMap<>();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public void delete(final int index, boolean purge, final BaseRequestListener<BaseResponse> listener) {
        final FileResponseData.ImageInfo imageInfo = (FileResponseData.ImageInfo) mediaList.get(index);

        // With purge set, the item is only dropped locally without a delete request.
        if (purge) {
            if (mediaList.get(index) == imageInfo) {
                mediaList.remove(index);
            } else {
                mediaList.remove(imageInfo);
            }
            imageDataMap.remove(imageInfo);
            if (listener != null) {
                listener.onSuccess(new BaseResponse());
            }
            return;
        }

        List requestList = new ArrayList<>();
        requestList.add(imageInfo);
        infoProvider.deleteItems(requestList, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The list may have changed while the request was pending, so the position is used
                // only if it is still in range and holds the same object; otherwise the item is
                // removed by value.
                if (index < mediaList.size() && mediaList.get(index) == imageInfo) {
                    mediaList.remove(index);
                } else {
                    mediaList.remove(imageInfo);
                }
                imageDataMap.remove(imageInfo);
                if (listener != null) {
                    listener.onSuccess(baseResponse);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
