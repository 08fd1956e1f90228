/*
 * Keeps a full list of media items and, when a predicate is given, a second list of only the items
 * that pass it. Without a predicate both getters return the same list object. Adds and removes are
 * applied to both lists. Removing movies that belong to a collection also updates the video entry
 * for that collection: its count is lowered, or the entry is dropped once no movies would remain.
 */
package com.xiaomi.router.file;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.ArrayList;
import java.util.List;

class BaseMediaInfoProvider$MediaInfoListFilterableWrapper {
    /**
     * Every added item, kept in the order of the add calls.
     */
    private final List<FileResponseData.MediaInfo> items = new ArrayList();
    private Predicate<FileResponseData.MediaInfo> filter;
    private final List<FileResponseData.MediaInfo> filteredItems;

    public BaseMediaInfoProvider$MediaInfoListFilterableWrapper(Predicate<FileResponseData.MediaInfo> filter) {
        this.filter = filter;
        if (this.filter == null) {
            // Sharing one instance is why add and remove touch filteredItems only when a filter
            // exists.
            this.filteredItems = this.items;
        } else {
            this.filteredItems = new ArrayList<>();
        }
    }

    public void add(List<? extends FileResponseData.MediaInfo> items) {
        if (items != null) {
            this.items.addAll(items);
            if (this.filter != null) {
                // Only the new batch is filtered, so filteredItems keeps the same relative order
                // as items.
                this.filteredItems.addAll(Collections2.filter(items, this.filter));
            }
        }
    }

    public void remove(List<? extends FileResponseData.MediaInfo> items) {
        if (items != null && !items.isEmpty()) {
            this.items.removeAll(items);
            if (this.filter != null) {
                this.filteredItems.removeAll(items);
            }
            // The first removed item alone decides whether collection counts are adjusted, and its
            // parent movie id is used for the whole batch.
            FileResponseData.MediaInfo item = (FileResponseData.MediaInfo) items.get(0);
            // Removing movies of a collection lowers its count, or drops the collection entirely
            if (item instanceof FileResponseData.MovieInfo && !this.items.isEmpty() && this.items.get(0) instanceof FileResponseData.VideoInfo) {
                // Worked example: a count of 5 with 2 deleted becomes 3; a count of 3 with 2
                // deleted becomes 1 and the collection flag is cleared; a count of 2 with 2
                // deleted removes the entry.
                int deletedCount = items.size();
                // Walking backwards keeps the indexes of unvisited entries stable when entry i is
                // removed.
                for (int i = this.items.size() - 1; i >= 0; i--) {
                    FileResponseData.VideoInfo videoInfo = (FileResponseData.VideoInfo) this.items.get(i);
                    if (videoInfo.getMovieId().equals(((FileResponseData.MovieInfo) item).getParentMovieId())) {
                        int collectionCount = videoInfo.getCollectionCount();
                        if (collectionCount <= deletedCount) {
                            this.items.remove(i);
                            if (this.filter != null) {
                                this.filteredItems.remove(videoInfo);
                            }
                        } else {
                            int newCount = collectionCount - deletedCount;
                            videoInfo.setCollectionCount(newCount);
                            if (newCount == 1) {
                                videoInfo.setCollection(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reflects the full list, so a filter that rejects everything still counts as non-empty.
     */
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public List<FileResponseData.MediaInfo> getItems() {
        return this.items;
    }

    public List<FileResponseData.MediaInfo> getFilteredItems() {
        return this.filteredItems;
    }
}
