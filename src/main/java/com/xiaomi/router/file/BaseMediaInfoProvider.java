/*
 * Loads media info for one router volume page by page and keeps the loaded items in a filterable
 * wrapper. load starts the first page with an empty cursor and may first show a locally fetched
 * response from fetchMediaInfo in the background. Results arrive through onPageResponse and
 * onPageError, keyed by the cursor the request used. loadNextPage continues from the stored
 * cursor. An empty request cursor marks a first page throughout. State shared across these calls:
 * the current and pending volume, cursor, last update timestamp, and the loading and retry flags.
 */
package com.xiaomi.router.file;

import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaInfoProvider implements PagedInfoProivder {
    /**
     * Handed to each new wrapper; null means no filtering.
     */
    private Predicate<FileResponseData.MediaInfo> filter;
    /**
     * Null until a first page is applied, and again after reset.
     */
    BaseMediaInfoProvider$MediaInfoListFilterableWrapper mediaList;

    protected FileResponseData.RouterVolumeInfo volumeInfo;
    /**
     * Volume whose first page is in flight. It is cleared by any first-page response and by any
     * error.
     */
    FileResponseData.RouterVolumeInfo pendingVolume;
    /**
     * Server timestamp sent with every page request; set to -1 by reset.
     */
    long lastUpdateTs;
    /**
     * An empty cursor means the next request is a first page.
     */
    String cursor = "";
    private volatile boolean hasMore;
    boolean loadingMore;
    ApiRequest request;
    /**
     * Set on each first-page response and read by the throttle in load.
     */
    private long lastRefreshTime;

    public FileResponseData.RouterVolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    /**
     * Counts requests for the current page. loadNextPage resets it, and onPageError retries while
     * it is below 3.
     */
    private volatile int retryCount = 0;

    public BaseMediaInfoProvider(@Nullable Predicate<FileResponseData.MediaInfo> filter) {
        this.filter = filter;
    }

    /**
     * Clears pendingVolume and loadingMore with the request, so a later load or loadNextPage is
     * not blocked by a request that will never answer.
     */
    private void cancelPendingRequest() {
        if (request != null) {
            request.cancel();
            pendingVolume = null;
            loadingMore = false;
            request = null;
        }
    }

    public void reset() {
        cancelPendingRequest();
        mediaList = null;
        volumeInfo = null;
        cursor = "";
        lastUpdateTs = -1;
        loadingMore = false;
        hasMore = false;
    }

    /**
     * A null volume is ignored, and a different volume drops all loaded state. A first page
     * already pending for this volume is not restarted. With throttle, a call for the same volume
     * within 2000 ms of the last first-page response is dropped.
     */
    public void load(@NonNull final FileResponseData.RouterVolumeInfo volume, final PagedInfoProivder.PageLoadCallback callback, boolean throttle) {
        if (volume == null) {
            return;
        }
        // Also true on the first load, when volumeInfo is still null.
        boolean switchingVolume = !volume.equals(this.volumeInfo);
        if (switchingVolume) {
            reset();
        }
        // A repeat call while this volume's first page is pending returns and leaves that request
        // running.
        if (pendingVolume != null && volume.equals(pendingVolume)) {
            return;
        }
        // Example: with the last refresh at 10000 ms and now 11500 ms, the gap is 1500 ms, which
        // is at most 2000, so the call is dropped.
        if (throttle && !switchingVolume && (System.currentTimeMillis() - lastRefreshTime <= 2000)) {
            return;
        }

        // Show locally available media info while the first page is requested
        if (mediaList == null || mediaList.isEmpty()) {
            // The local result is applied only if the network first page for this volume is still
            // pending when it arrives.
            AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, FileResponseData.GetMediaInfoResponse>() {
                @Override
                protected FileResponseData.GetMediaInfoResponse doInBackground(Void[] params) {
                    return fetchMediaInfo(volume);
                }

                @Override
                protected void onPostExecute(FileResponseData.GetMediaInfoResponse mediaInfoResponse) {
                    handleResult(mediaInfoResponse);
                }

                protected void handleResult(FileResponseData.GetMediaInfoResponse mediaInfoResponse) {
                    if (mediaInfoResponse != null && volume.equals(pendingVolume)) {
                        // Forcing hasUpdate off keeps onPageResponse from passing local data back
                        // to updateMediaInfo.
                        mediaInfoResponse.hasUpdate = false;
                        lastUpdateTs = mediaInfoResponse.ts;
                        onPageResponse(volume, mediaInfoResponse, "", callback);
                    }
                }
            });
        }
        // Must come before pendingVolume is set, because cancelling clears pendingVolume.
        cancelPendingRequest();
        pendingVolume = volume;
        request = createPageRequest(volume, "", lastUpdateTs, callback);
    }

    public void onPageResponse(FileResponseData.RouterVolumeInfo volume, FileResponseData.GetMediaInfoResponse response
            , String requestCursor, PagedInfoProivder.PageLoadCallback callback) {

        // A next-page response frees loadingMore, and a first-page response ends the pending state
        // and starts the throttle window.
        if (!TextUtils.isEmpty(requestCursor)) {
            loadingMore = false;
        } else {
            pendingVolume = null;
            lastRefreshTime = System.currentTimeMillis();
        }
        // The cursor has moved since this page was requested, so the items are discarded and the
        // caller is only told loading ended.
        if (!TextUtils.isEmpty(requestCursor) && !requestCursor.equals(cursor)) {
            callback.onPageLoaded();
            return;
        }

        List<? extends FileResponseData.MediaInfo> items;
        // Any response that is not an image response is cast as a video response.
        if (response instanceof FileResponseData.GetImageInfoResponse) {
            FileResponseData.GetImageInfoResponse imageInfoResponse = (FileResponseData.GetImageInfoResponse) response;
            items = imageInfoResponse.items;
            MyLog.debug("{} image page loaded : {} -> {}", "MediaInfoProvider", requestCursor, imageInfoResponse.newCursor);
        } else {
            FileResponseData.GetVideoInfoResponse videoInfoResponse = (FileResponseData.GetVideoInfoResponse) response;
            items = videoInfoResponse.items;
        }
        // Only a first page that carries an update refreshes the timestamp and goes to
        // updateMediaInfo.
        if (TextUtils.isEmpty(requestCursor) && response.hasUpdate) {
            lastUpdateTs = response.ts;
            updateMediaInfo(volume, response);
        }

        // A first page with no update keeps the list already shown.
        if (TextUtils.isEmpty(requestCursor) && !response.hasUpdate && mediaList != null) {
            callback.onPageLoaded();
            return;
        }

        volumeInfo = volume;
        boolean isIndexing = response.isIndexing;
        hasMore = response.hasMore;

        // A first page replaces the list, and next pages append to it.
        if (mediaList == null || TextUtils.isEmpty(requestCursor)) {
            mediaList = new BaseMediaInfoProvider$MediaInfoListFilterableWrapper(filter);
        }

        // Example: with an empty newCursor and index 40, the next cursor becomes "40".
        cursor = TextUtils.isEmpty(response.newCursor) ? String.valueOf(response.index) : response.newCursor;

        mediaList.add(items);
        if (callback != null) {
            callback.onPageLoaded();
        }
    }

    public void onPageError(RouterError error, String cursor, PagedInfoProivder.PageLoadCallback pageLoadCallback) {
        MyLog.debug("{} load failed, from : {}", "MediaInfoProvider", cursor);
        pendingVolume = null;
        // The cursor parameter shadows the field. An error for a page the provider has moved past
        // is ignored after pendingVolume is cleared.
        if ((!TextUtils.isEmpty(cursor) && !cursor.equals(this.cursor))) {
            return;
        }
        // Retry the current page a few times before reporting the failure
        if (!TextUtils.isEmpty(cursor) && cursor.equals(this.cursor)) {
            // loadNextPage leaves retryCount at 1, so errors at counts 1 and 2 retry and the third
            // failed request is reported.
            if (retryCount < 3) {
                requestPage(pageLoadCallback);
                return;
            } else {
                loadingMore = false;
            }
        }
        if (pageLoadCallback != null) {
            // forceFail is true only when the first page failed.
            pageLoadCallback.onPageLoadFailed(TextUtils.isEmpty(cursor));
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean loadNextPage(PagedInfoProivder.PageLoadCallback callback) {
        // Allows only one next-page request at a time, and none once the server reports no more
        // pages.
        if (!hasMore || loadingMore) {
            return false;
        }
        retryCount = 0;
        requestPage(callback);
        return true;
    }

    /**
     * Uses the stored volume and cursor, so a retry asks for the same page.
     */
    private void requestPage(PagedInfoProivder.PageLoadCallback callback) {
        loadingMore = true;
        retryCount++;
        request = createPageRequest(volumeInfo, cursor, lastUpdateTs, callback);
    }

    public void deleteItems(final List<? extends FileResponseData.MediaInfo> items, final RouterFileHelper.FileBatchDeleteRequestListener listener) {
        List<String> movieIds = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        // Collection videos are deleted by movie id, and everything else by path.
        for (FileResponseData.MediaInfo item : items) {
            if (item instanceof FileResponseData.VideoInfo && ((FileResponseData.VideoInfo) item).isCollection()) {
                movieIds.add(((FileResponseData.VideoInfo) item).getMovieId());
            } else {
                files.add(((FileResponseData.MediaInfo) item).getPath());
            }
        }

        RouterFileHelper.batchDelete(files, null, movieIds, volumeInfo.path, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The local list changes only after the server reports success. The wrapper also
                // adjusts collection counts.
                mediaList.remove(items);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onProgress(int progress, int totalCount) {
                if (listener != null) {
                    listener.onProgress(progress, totalCount);
                }
            }
        });
    }

    public List<FileResponseData.MediaInfo> getMediaInfos() {
        // Returns a copy, or null before the first page is loaded.
        return mediaList == null ? null : new ArrayList(mediaList.getItems());
    }

    protected List<FileResponseData.MediaInfo> getFilteredMediaInfos() {
        return mediaList == null ? null : new ArrayList<FileResponseData.MediaInfo>(mediaList.getFilteredItems());
    }

    /**
     * Runs on a background task started by load. A null result is ignored.
     */
    public abstract FileResponseData.GetMediaInfoResponse fetchMediaInfo(FileResponseData.RouterVolumeInfo volume);

    /**
     * The returned request is stored so it can be cancelled later.
     */
    protected abstract ApiRequest createPageRequest(FileResponseData.RouterVolumeInfo volume, String cursor, long
            lastUpdateTs, PagedInfoProivder.PageLoadCallback callback);

    /**
     * Called with first-page responses whose hasUpdate flag is set.
     */
    public abstract void updateMediaInfo(FileResponseData.RouterVolumeInfo volume, FileResponseData.GetMediaInfoResponse response);

}
