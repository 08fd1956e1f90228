/*
 * Serves images from an ImageListLoader's media list to an image explorer, keeping one list
 * snapshot, a per-image ImageData cache and the start position. The constructor and refresh() take
 * the list returned by gallery.cancelRequest(). getImageData builds display data lazily, and
 * deleteFile removes entries from both the list and the cache, either at once or after the
 * loader's delete succeeds.
 */
package com.xiaomi.router.file.explorer;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData.ImageInfo;
import com.xiaomi.router.common.api.model.FileResponseData.MediaInfo;
import com.xiaomi.router.common.api.request.ApiCallback;
import com.xiaomi.router.common.api.util.api.ApiRequests;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.FileCallbacks.ProgressRequestCallback;
import com.xiaomi.router.file.MediaInfoLoader.LoadCallback;
import com.xiaomi.router.file.explorer.ImageExplorerActivity.ImageData;
import com.xiaomi.router.file.gallery.ImageListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaImageDataSource implements ImageExplorerController {
    ImageListLoader gallery;
    List<MediaInfo> mediaList;
    HashMap<ImageInfo, ImageData> imageCache;
    int currentIndex;

    public MediaImageDataSource(ImageListLoader gallery, int index) {
        this.gallery = gallery;
        mediaList = gallery.cancelRequest();
        imageCache = new HashMap<>();
        currentIndex = findIndex(gallery.getMediaInfos(), index, mediaList);
    }

    /**
     * Maps a position in fromList to the position of the same object (compared by reference) in
     * toList. It scans downward from min(fromIndex, toList.size() - 1): with fromIndex 5 and a
     * three-item toList it starts at 2. It falls back to 0 when fromIndex is out of range, when
     * toList is empty, or when no match is found.
     */
    private int findIndex(List<MediaInfo> fromList, int fromIndex, List<MediaInfo> toList) {
        if (fromIndex >= 0 && fromIndex < fromList.size()) {
            MediaInfo fileInfo = fromList.get(fromIndex);
            for (int i = Math.min(fromIndex, toList.size() - 1); i >= 0; --i) {
                if (fileInfo == toList.get(i)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public boolean isLoaded() {
        return gallery.hasMore();
    }

    @Override
    public void setListener(LoadCallback callback) {
        // More is requested from the loader only while gallery.hasMore() reports true, and loading
        // results go to the given callback.
        if (isLoaded()) {
            gallery.loadMore(callback);
        }
    }

    @Override
    public ImageData getImageData(int index) {
        // The cast requires every entry in mediaList to be an ImageInfo.
        ImageInfo imageInfo = (ImageInfo) mediaList.get(index);
        ImageData result;
        if (imageCache.containsKey(imageInfo)) {
            result = imageCache.get(imageInfo);
        } else {
            // A cache miss builds the full-file URL through the router bridge and stores the
            // result under the ImageInfo key. Later calls for the same image reuse it until
            // refresh() or a delete.
            String url = ApiRequests.getFileUrl(RouterBridge.getInstance(), imageInfo.getPath());
            result = new ImageData(url, imageInfo.getThumbPath(), imageInfo.getMiddleThumb(), imageInfo.getMiddleSize(), imageInfo.getPath(), imageInfo.getTimestamp(), imageInfo.getSize());
            imageCache.put(imageInfo, result);
        }
        return result;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public void refresh() {
        mediaList = gallery.cancelRequest();
        // A fresh cache is needed because cached entries belong to the old list snapshot.
        imageCache = new HashMap<>();
    }

    @Override
    public boolean isLoading() {
        // An empty list is reported as still loading.
        return getCount() == 0;
    }

    @Override
    public int getCurrentPosition() {
        return currentIndex;
    }

    @Override
    public void deleteFile(final int index, boolean local, final ApiCallback<BaseResponse> callback) {
        final ImageInfo image = (ImageInfo) mediaList.get(index);
        // A local delete changes only this source's list and cache. It reports success with a new,
        // empty BaseResponse.
        if (local) {
            if (mediaList.get(index) == image)
                mediaList.remove(index);
            else
                mediaList.remove(image);

            imageCache.remove(image);
            if (callback != null)
                callback.onSuccess(new BaseResponse());
        } else {
            List infos = new ArrayList<>();
            infos.add(image);

            gallery.deleteMediaInfos(infos, new ProgressRequestCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The index check is needed because the list may have shrunk before the
                    // callback arrives. If the entry at that position is no longer this image,
                    // removal falls back to matching the object.
                    if (index < mediaList.size() && mediaList.get(index) == image)
                        mediaList.remove(index);
                    else
                        mediaList.remove(image);

                    imageCache.remove(image);
                    if (callback != null)
                        callback.onSuccess(response);
                }

                @Override
                public void onFailure(RouterError error) {
                    // On failure the list and cache stay unchanged.
                    if (callback != null)
                        callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public boolean isInSelectionMode() {
        // Always true, so callers treat this source as being in selection mode.
        return true;
    }
}
