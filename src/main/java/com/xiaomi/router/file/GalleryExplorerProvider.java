/*
 * Adapts a GalleryInfoProvider's sorted media list for the full-screen image viewer. The
 * constructor takes a snapshot of the sorted list and maps the tapped grid position into it.
 * getImageData then builds viewer entries on demand and caches one per item. Paging and deletion
 * go back to the shared GalleryInfoProvider, and reload must be called to pick up its refreshed
 * list, which also discards the cached entries.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GalleryExplorerProvider implements ImageExplorerProvider {
    /**
     * Snapshot of infoProvider.getMediaList(). Positions passed to getImageData and deleteImage
     * index into this list, not into the provider's unsorted items.
     */
    List<FileResponseData.MediaInfo> mediaList;
    int initialPosition;
    /**
     * Caches viewer entries keyed by the ImageInfo itself, so lookups depend on that type's equals
     * and hashCode. The whole map is replaced on reload.
     */
    HashMap<FileResponseData.ImageInfo, ImageExplorerActivity.ImageData> imageDataCache;
    GalleryInfoProvider infoProvider;

    public GalleryExplorerProvider(GalleryInfoProvider infoProvider, int position) {
        this.infoProvider = infoProvider;
        mediaList = infoProvider.getMediaList();
        imageDataCache = new HashMap<FileResponseData.ImageInfo, ImageExplorerActivity.ImageData>();
        // Computed once here; reload does not recompute it.
        initialPosition = findPosition(infoProvider.getItems(), position, mediaList);
    }

    // Locates the selected item in the list sorted by descending timestamp
    private int findPosition(List<FileResponseData.MediaInfo> mediaInfoList, int position, List<FileResponseData.MediaInfo> resultList) {
        // Maps a position in mediaInfoList to an index in resultList, and out-of-range positions,
        // negative ones included, yield 0. binarySearch finds the item only if resultList is
        // ordered by this exact comparator. When the item is not found, binarySearch's negative
        // result, -(insertion point) - 1, is returned unchanged.
        int ret = 0;
        if (position >= 0 && position < mediaInfoList.size()) {
            int index = Collections.binarySearch(resultList, mediaInfoList.get(position), new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByTimestamp((FileResponseData.MediaInfo) lhs, (FileResponseData.MediaInfo) rhs);
                }

                public int compareByTimestamp(FileResponseData.MediaInfo pi, FileResponseData.MediaInfo pj) {
                    long ti = pi.getTimestamp();
                    long tj = pj.getTimestamp();
                    if (ti > tj) {
                        return -1;
                    } else if (ti < tj) {
                        return 1;
                    } else {
                        // Example: timestamps 200 and 100 compare as -1, so the newer item comes
                        // first. Equal timestamps fall back to ascending hashCode, and only
                        // identical hash codes count as a match.
                        int hi = pi.hashCode();
                        int hj = pj.hashCode();
                        return hi < hj ? -1 : (hi == hj ? 0 : 1);
                    }
                }
            });
            ret = index;
        }

        return ret;
    }

    public boolean hasMore() {
        return infoProvider.hasMore();
    }

    @Override
    public void loadMore(PagedInfoProivder.PageLoadCallback callback) {
        // When the provider reports no more pages, the callback is never invoked.
        if (hasMore()) {
            infoProvider.loadNextPage(callback);
        }
    }

    @Override
    public ImageExplorerActivity.ImageData getImageData(int position) {
        // The cast requires every entry of the gallery list to be an ImageInfo.
        FileResponseData.ImageInfo imageInfo = (FileResponseData.ImageInfo) mediaList.get(position);
        ImageExplorerActivity.ImageData imageData = null;
        if (imageDataCache.containsKey(imageInfo)) {
            imageData = imageDataCache.get(imageInfo);
        } else {
            // The full-size URL is resolved from the item path; the thumbnails and sizes come
            // straight from the ImageInfo.
            String url = FileApi.getFileUrl(RouterBridge.getInstance(), imageInfo.getPath());
            imageData = new ImageExplorerActivity.ImageData(url, imageInfo.getThumbPath(), imageInfo.getMiddleThumb(),
                    imageInfo.getMiddleSize(), imageInfo.getPath(), imageInfo.getTimestamp(), imageInfo.getSize());
            imageDataCache.put(imageInfo, imageData);
        }
        return imageData;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public void reload() {
        mediaList = infoProvider.getMediaList();
        // A new map replaces the old one, so entries built for the previous list are never reused.
        imageDataCache = new HashMap<FileResponseData.ImageInfo, ImageExplorerActivity.ImageData>();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getInitialPosition() {
        return initialPosition;
    }

    @Override
    public void deleteImage(int position, final BaseRequestListener<BaseResponse> listener) {
        // Only the provider is asked to delete, so mediaList here keeps the item until reload
        // runs. The listener, if given, receives the same success or error.
        FileResponseData.ImageInfo imageInfo = (FileResponseData.ImageInfo) mediaList.get(position);
        List itemsToDelete = new ArrayList();
        itemsToDelete.add(imageInfo);
        infoProvider.deleteItems(itemsToDelete, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (listener != null) {
                    listener.onSuccess(result);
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
