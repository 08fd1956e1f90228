/*
 * Loads image or video info for one router volume page by page and keeps it in a MediaInfoBuffer.
 * load starts the first page: when nothing is buffered, it reads the local copy through
 * fetchMediaInfo on a background thread while createRequest sends the network request. loadMore
 * then asks for one next page at a time, using the cursor from the previous page. onLoaded and
 * onLoadFailed handle an outcome by the cursor the request was sent with, where an empty cursor
 * means the first page, and they ignore answers for a cursor that is no longer current. Subclasses
 * supply the cache read, the request and the cache write.
 */
package com.xiaomi.router.file;

import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class MediaInfoProvider implements MediaInfoSource {
    public static final String TAG = "MediaInfoProvider";
    public static final int PAGE_SIZE = 60;
    MediaInfoBuffer buffer;
    /**
     * Sent with every request. It is -1 after reset, then the ts of the local copy or of the last
     * first page that had updates.
     */
    long timestamp;
    /**
     * Where the next page starts; empty until a page has loaded.
     */
    String cursor = "";
    ApiRequest request;
    /**
     * True while a next-page request is out; a first-page request is tracked by lastVolume
     * instead.
     */
    boolean loading;
    protected FileResponseData.RouterVolumeInfo volume;
    private volatile boolean hasMore;
    /**
     * The volume of the first-page request in flight, or null when there is none; load uses it to
     * avoid sending a duplicate.
     */
    private FileResponseData.RouterVolumeInfo lastVolume;
    /**
     * When the last first page arrived; load uses it to throttle refreshes.
     */
    private long lastLoadTime;
    /**
     * Attempts for the current next page: loadMore sets it to 0 and requestPage adds one per
     * request.
     */
    private volatile int retryCount = 0;
    private Predicate<FileResponseData.MediaInfo> filter;

    @Override
    public Object getItems() {
        return getMediaInfos();
    }

    public MediaInfoProvider(@Nullable Predicate<FileResponseData.MediaInfo> filter) {
        this.filter = filter;
    }

    public FileResponseData.RouterVolumeInfo getVolume() {
        return this.volume;
    }

    /**
     * Only acts when a request is stored. Clearing lastVolume and loading lets the next load or
     * loadMore go ahead.
     */
    private void cancelPending() {
        if (this.request != null) {
            this.request.cancel();
            this.lastVolume = null;
            this.loading = false;
            this.request = null;
        }

    }

    /**
     * Returns to the unloaded state. Because hasMore becomes false, loadMore does nothing until a
     * first page arrives.
     */
    public void reset() {
        this.cancelPending();
        this.buffer = null;
        this.volume = null;
        this.cursor = "";
        this.timestamp = -1L;
        this.loading = false;
        this.hasMore = false;
    }

    @Override
    public void load(@NonNull final FileResponseData.RouterVolumeInfo newVolume, final MediaInfoSource.AlbumLoadCallback callback, boolean refresh) {
        if (newVolume != null) {
            // A different volume discards everything buffered for the old one.
            if (!newVolume.equals(this.volume)) {
                this.reset();
            }

            // Skips the call while a first-page request for this same volume is still out.
            if (this.lastVolume == null || !newVolume.equals(this.lastVolume)) {
                // A refresh within 2000 ms of the last first page is dropped. If that page arrived
                // at t, a refresh at t+1500 does nothing and one at t+2500 loads. Calls that are
                // not refreshes are never throttled.
                if (!refresh || System.currentTimeMillis() - this.lastLoadTime > 2000L) {
                    // Nothing shown yet: fill in from the local copy while the request runs
                    if (this.buffer == null || this.buffer.isEmpty()) {
                        AsyncTaskExecutor.execute(new AsyncTask<Void, Void, FileResponseData.GetMediaInfoResponse>() {
                            @Override
                            protected FileResponseData.GetMediaInfoResponse doInBackground(Void... params) {
                                return fetchMediaInfo(newVolume);
                            }

                            @Override
                            protected void onPostExecute(FileResponseData.GetMediaInfoResponse result) {
                                this.handleResult(result);
                            }

                            protected void handleResult(FileResponseData.GetMediaInfoResponse result) {
                                // The local copy is used only while the network request for this
                                // volume is still pending. Once that request has answered or
                                // failed, lastVolume no longer matches and the local copy is
                                // dropped.
                                if (result != null && newVolume.equals(lastVolume)) {
                                    // With hasUpdate false and an empty cursor, onLoaded neither
                                    // writes the cache again nor replaces items already in the
                                    // buffer.
                                    result.hasUpdate = false;
                                    MediaInfoProvider.this.timestamp = result.ts;
                                    // onLoaded clears lastVolume and stamps lastLoadTime for any
                                    // first page. Restoring both keeps the network request counted
                                    // as in flight and keeps the local copy from starting the
                                    // refresh throttle.
                                    FileResponseData.RouterVolumeInfo pendingVolume = lastVolume;
                                    long pendingLoadTime = lastLoadTime;
                                    MediaInfoProvider.this.onLoaded(newVolume, result, "", callback);
                                    MediaInfoProvider.this.lastVolume = pendingVolume;
                                    MediaInfoProvider.this.lastLoadTime = pendingLoadTime;
                                }

                            }
                        }, new Void[0]);
                    }

                    // Cancels any request still out, including a next page. It must come before
                    // lastVolume is set, because cancelPending clears lastVolume.
                    this.cancelPending();
                    this.lastVolume = newVolume;
                    this.request = this.createRequest(newVolume, "", this.timestamp, callback);
                }
            }
        }
    }

    public abstract FileResponseData.GetMediaInfoResponse fetchMediaInfo(FileResponseData.RouterVolumeInfo volume);

    protected abstract ApiRequest createRequest(FileResponseData.RouterVolumeInfo volume, String cursor, long timestamp, MediaInfoSource.AlbumLoadCallback callback);

    protected void onLoaded(FileResponseData.RouterVolumeInfo volume, FileResponseData.GetMediaInfoResponse response, String requestCursor, MediaInfoSource.AlbumLoadCallback callback) {
        // A next page frees loadMore again; a first page ends the in-flight marker and starts the
        // refresh throttle.
        if (!TextUtils.isEmpty(requestCursor)) {
            this.loading = false;
        } else {
            this.lastVolume = null;
            this.lastLoadTime = System.currentTimeMillis();
        }

        // A page for a cursor that has moved on changes nothing, but the callback still fires.
        if (TextUtils.isEmpty(requestCursor) || requestCursor.equals(this.cursor)) {
            List items;
            // Any response that is not an image response is read as a video response.
            if (response instanceof FileResponseData.GetImageInfoResponse) {
                FileResponseData.GetImageInfoResponse imageResponse = (FileResponseData.GetImageInfoResponse) response;
                items = imageResponse.items;
                RouterLog.info("{} image page loaded : {} -> {}", TAG, requestCursor, response.newCursor);
            } else {
                FileResponseData.GetVideoInfoResponse videoResponse = (FileResponseData.GetVideoInfoResponse) response;
                items = videoResponse.items;
            }

            // Only a first page that reports changes moves the timestamp forward and is written to
            // the cache.
            if (TextUtils.isEmpty(requestCursor) && response.hasUpdate) {
                this.timestamp = response.ts;
                this.cacheMediaInfo(volume, response);
            }

            // A first page without changes keeps the items already loaded
            if (!TextUtils.isEmpty(requestCursor) || response.hasUpdate || this.buffer == null) {
                this.volume = volume;
                boolean isIndexing = response.isIndexing;
                this.hasMore = response.hasMore;
                // A first page starts a fresh buffer; next pages append to it.
                if (this.buffer == null || TextUtils.isEmpty(requestCursor)) {
                    this.buffer = new MediaInfoBuffer(this.filter);
                }

                // The next cursor is newCursor, or the index as text when newCursor is empty:
                // index 60 with no newCursor gives "60".
                this.cursor = TextUtils.isEmpty(response.newCursor) ? String.valueOf(response.index) : response.newCursor;
                this.buffer.addItems(items);
                if (callback != null) {
                    callback.onLoaded();
                }

            } else if (callback != null) {
                callback.onLoaded();
            }
        } else if (callback != null) {
            callback.onLoaded();
        }
    }

    protected void onLoadFailed(RouterError error, String requestCursor, MediaInfoSource.AlbumLoadCallback callback) {
        RouterLog.info("{} load failed, from : {}", TAG, requestCursor);
        // Any failure ends the first-page in-flight marker, so a later load can send again.
        this.lastVolume = null;
        // Failures for a cursor that has moved on are ignored, with no callback.
        if (TextUtils.isEmpty(requestCursor) || requestCursor.equals(this.cursor)) {
            // A failed next page is retried up to three times
            if (TextUtils.isEmpty(requestCursor) || !requestCursor.equals(this.cursor) || this.retryCount >= 3) {
                if (!TextUtils.isEmpty(requestCursor)) {
                    this.loading = false;
                }
                if (callback != null) {
                    callback.onLoadFailed(TextUtils.isEmpty(requestCursor));
                }
            } else {
                this.requestPage(callback);
            }

        }
    }

    /**
     * Reports whether more pages remain.
     */
    @Override
    public boolean onDialogCancel() {
        return this.hasMore;
    }

    @Override
    public boolean loadMore(MediaInfoSource.AlbumLoadCallback callback) {
        // Only one next page is requested at a time; returns false when no more pages exist or one
        // is already loading.
        if (this.hasMore && !this.loading) {
            this.retryCount = 0;
            this.requestPage(callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the current volume, cursor and timestamp, so a first page must have loaded before this
     * is called.
     */
    private void requestPage(MediaInfoSource.AlbumLoadCallback callback) {
        this.loading = true;
        ++this.retryCount;
        this.request = this.createRequest(this.volume, this.cursor, this.timestamp, callback);
    }

    /**
     * Needs a loaded volume, since its path is sent. Collection entries are deleted by movie id
     * and all others by path. The buffer drops the items only after the batched call succeeds, so
     * on an error they stay listed.
     */
    public void deleteMediaInfos(final List<? extends FileResponseData.MediaInfo> infos, final FileVolumeHelper.ProgressCallback callback) {
        List<String> movieIds = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        Iterator iterator = infos.iterator();

        while (iterator.hasNext()) {
            FileResponseData.MediaInfo info = (FileResponseData.MediaInfo) iterator.next();
            if (info instanceof FileResponseData.VideoInfo && ((FileResponseData.VideoInfo) info).isCollection()) {
                movieIds.add(((FileResponseData.VideoInfo) info).getMovieId());
            } else {
                paths.add(info.getPath());
            }
        }

        FileVolumeHelper.sendInBatches(paths, null, movieIds, this.volume.path, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (MediaInfoProvider.this.buffer != null) {
                    MediaInfoProvider.this.buffer.removeItems(infos);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onError(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }

            @Override
            public void onProgress(int completed, int total) {
                if (callback != null) {
                    callback.onProgress(completed, total);
                }

            }
        });
    }

    public List<FileResponseData.MediaInfo> getMediaInfos() {
        // A copy, so callers can keep or change it without touching the buffer; null before any
        // page has loaded.
        return this.buffer == null ? null : new ArrayList<>(this.buffer.getItems());
    }

    protected List<FileResponseData.MediaInfo> getFilteredItems() {
        return this.buffer == null ? null : new ArrayList<>(this.buffer.getFilteredItems());
    }

    public abstract void cacheMediaInfo(FileResponseData.RouterVolumeInfo volume, FileResponseData.GetMediaInfoResponse response);

    /**
     * Holds every loaded item and the subset that passes the filter; additions and removals go
     * through this class so both lists stay in step.
     */
    private static class MediaInfoBuffer {
        private final List<FileResponseData.MediaInfo> items;
        private final List<FileResponseData.MediaInfo> filteredItems;
        private Predicate<FileResponseData.MediaInfo> itemFilter;

        public MediaInfoBuffer(Predicate<FileResponseData.MediaInfo> itemFilter) {
            this.items = new ArrayList<>();
            this.itemFilter = itemFilter;
            // Without a filter both lists are the same
            if (itemFilter == null) {
                this.filteredItems = items;
            } else {
                this.filteredItems = new ArrayList<>();
            }
        }

        public void addItems(List<? extends FileResponseData.MediaInfo> newItems) {
            if (newItems != null) {
                this.items.addAll(newItems);
                // Without a filter the filtered list is the item list itself, so adding to it as
                // well would duplicate entries.
                if (itemFilter != null) {
                    this.filteredItems.addAll(Collections2.filter(newItems, itemFilter));
                }
            }
        }

        public void removeItems(List<? extends FileResponseData.MediaInfo> removeItems) {
            if (removeItems != null && !removeItems.isEmpty()) {
                this.items.removeAll(removeItems);
                if (this.itemFilter != null) {
                    this.filteredItems.removeAll(removeItems);
                }

                // Removing episodes shrinks or drops their parent collection
                FileResponseData.MediaInfo removedItem = removeItems.get(0);
                // Checks only the first removed item and the first remaining item. It then treats
                // every remaining entry as a video and charges every removed item against the
                // parent of the first one.
                if (removedItem instanceof FileResponseData.MovieInfo && !this.items.isEmpty() && this.items.get(0) instanceof FileResponseData.VideoInfo) {
                    int reducedCount = removeItems.size();

                    // Walks backwards so that removing an entry by index does not skip the one
                    // after it.
                    for (int i = this.items.size() - 1; i >= 0; --i) {
                        FileResponseData.VideoInfo video = (FileResponseData.VideoInfo) this.items.get(i);
                        if (video.getMovieId().equals(((FileResponseData.MovieInfo) removedItem).getParentMovieId())) {
                            int count = video.getCollectionCount();
                            // A count no larger than the number removed drops the collection.
                            // Count 2 with 2 removed removes it, and count 5 with 2 removed leaves
                            // 3. Count 3 with 2 removed leaves 1, and the entry then stops being a
                            // collection.
                            if (count <= reducedCount) {
                                this.items.remove(i);
                                if (this.itemFilter != null) {
                                    this.filteredItems.remove(video);
                                }
                            } else {
                                count -= reducedCount;
                                video.setCollectionCount(count);
                                if (count == 1) {
                                    video.setCollection(false);
                                }
                            }
                        }
                    }
                }

            }
        }

        public boolean isEmpty() {
            return this.items.isEmpty();
        }

        public int size() {
            return this.items.size();
        }

        public List<FileResponseData.MediaInfo> getItems() {
            return this.items;
        }

        public List<FileResponseData.MediaInfo> getFilteredItems() {
            return this.filteredItems;
        }

        public void sort(Comparator comparator) {
            // Without a filter both fields are one list, so it is sorted only once.
            Collections.sort(this.items, comparator);
            if (itemFilter != null) {
                Collections.sort(this.filteredItems, comparator);
            }
        }
    }
}
