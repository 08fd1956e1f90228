/*
 * Adapts a gallery ImageDataSource to the ImageExplorerHost interface. It takes a snapshot of the
 * gallery's media list from cancelPending, turns entries into ImageData on demand with a per-entry
 * cache, and deletes entries through the gallery, dropping them from the snapshot and cache only
 * on success. The constructor finds the starting image in the new snapshot; refresh replaces both
 * snapshot and cache.
 */
package com.xiaomi.router.file.explorer;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.MediaInfoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDataSource implements ImageExplorerHost {
    com.xiaomi.router.file.gallery.ImageDataSource gallery;
    List<FileResponseData.MediaInfo> mediaList;
    HashMap<FileResponseData.ImageInfo, ImageExplorerActivity.ImageData> imageDataCache;
    int currentIndex;

    public ImageDataSource(com.xiaomi.router.file.gallery.ImageDataSource source, int index) {
        gallery = source;
        mediaList = source.cancelPending();
        imageDataCache = new HashMap<>();
        // The index refers to the gallery's getMediaInfos list, which can differ from the snapshot
        // just taken, so it is mapped across.
        currentIndex = findIndexOf(source.getMediaInfos(), index, mediaList);
    }

    // Finds the entry at oldIndex of the old list in the new list, searching backwards from oldIndex.
    private int findIndexOf(List<FileResponseData.MediaInfo> old, int oldIndex, List<FileResponseData.MediaInfo> list) {
        // An out-of-range old index, or no match, falls back to the first entry.
        if (oldIndex < 0 || oldIndex >= old.size()) {
            return 0;
        }
        FileResponseData.MediaInfo mediaInfo = old.get(oldIndex);
        // Example: old [a, b, c] with index 2 and new [a, c] starts at min(2, 1) = 1 and finds c
        // there, giving 1. An empty new list starts at -1, skips the loop and returns 0.
        for (int i = Math.min(oldIndex, list.size() - 1); i >= 0; i--) {
            // Matches by reference, so only the same MediaInfo object counts as found.
            if (mediaInfo == list.get(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean toggleBars() {
        return gallery.onDialogCancel();
    }

    @Override
    public void setSortOrder(MediaInfoSource.AlbumLoadCallback callback) {
        if (toggleBars()) {
            gallery.loadMore(callback);
        }
    }

    @Override
    public ImageExplorerActivity.ImageData getImageDataAt(int index) {
        // Every entry read here must be an ImageInfo, or the cast throws.
        FileResponseData.ImageInfo imageInfo = (FileResponseData.ImageInfo) mediaList.get(index);
        // Repeated calls for the same entry reuse the ImageData built the first time.
        if (imageDataCache.containsKey(imageInfo)) {
            return imageDataCache.get(imageInfo);
        }
        String url = FileApi.buildDownloadUrl(RouterBridge.getInstance(), imageInfo.getPath());
        ImageExplorerActivity.ImageData imageData = new ImageExplorerActivity.ImageData(url, imageInfo.getThumbPath(),
                imageInfo.getMiddleThumb(), imageInfo.getMiddleSize(),imageInfo.getPath(),imageInfo.getTimestamp(),imageInfo.getSize());
        imageDataCache.put(imageInfo, imageData);
        return imageData;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void refresh() {
        mediaList = gallery.cancelPending();
        // The cache is rebuilt along with the list so no ImageData from the previous snapshot is
        // returned.
        imageDataCache = new HashMap<>();
    }

    @Override
    public boolean isRemoteSource() {
        // True only when the snapshot is empty or absent.
        return getCount() == 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mediaList == null ? 0 : mediaList.size();
    }



    @Override
    public void loadImageInfo(final int index, boolean mock, final TypedCallback<BaseResponse> cb) {
        final FileResponseData.ImageInfo imageInfo = (FileResponseData.ImageInfo) mediaList.get(index);
        // Mock mode drops the entry locally without any request and reports success with an empty
        // response.
        if (mock) {
            if (mediaList.get(index) == imageInfo) {
                mediaList.remove(index);
            } else {
                mediaList.remove(imageInfo);
            }
            imageDataCache.remove(imageInfo);
            if (cb != null) {
                cb.onSuccess(new BaseResponse());
            }
            return;
        }
        // deleteMediaInfos takes a list, so the single entry is wrapped in one.
        List list = new ArrayList<>();
        list.add(imageInfo);
        gallery.deleteMediaInfos(list, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The list may have changed while the request was running.
                if (index < mediaList.size() && mediaList.get(index) == imageInfo) {
                    mediaList.remove(index);
                } else {
                    // Falls back to removing by object when the index no longer holds this entry.
                    mediaList.remove(imageInfo);
                }
                imageDataCache.remove(imageInfo);
                if (cb != null) {
                    cb.onSuccess(baseResponse);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (cb != null) {
                    cb.onFailure(routerError);
                }
            }
        });
    }

    @Override
    public boolean isLoading() {
        // Reports loading on every call, regardless of state.
        return true;
    }
}
