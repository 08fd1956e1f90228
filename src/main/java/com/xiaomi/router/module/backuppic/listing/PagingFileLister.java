/*
 * Hands out a file list from a FileSource in consecutive pages of at most batchSize paths. The
 * source is queried once, on the first listFiles call, and the result is kept, while position
 * marks where the next page starts. A call returns the page cached from the previous call until
 * markDirty or reset is called, and after that the next call moves forward. reset rewinds to the
 * first page without querying the source again.
 */
package com.xiaomi.router.module.backuppic.listing;

import android.content.Context;

import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.ArrayList;
import java.util.List;

public class PagingFileLister implements FileSource {
    public static final int PAGE_LIMIT = 80;
    public static final int MAX_RECORDS = 500;
    public static final int BUFFER_SIZE = 32 * 1024;

    private FileSource source;
    private int position = 0;
    private List<String> allFiles;
    private final long batchSize;
    /**
     * Becomes true when the source gave null or an empty list; while true, with no list held, the
     * source is not asked again until reset.
     */
    private boolean exhausted;
    private boolean dirty = true;

    private List<String> cachedPage;

    /**
     * Leaves source null, so a subclass built this way must supply its own listFiles.
     */
    protected PagingFileLister() {
        this.batchSize = Integer.MAX_VALUE; // no paging, the whole list at once
    }

    private PagingFileLister(Context context, MediaFileRetriever.PathFilter filter, int batchSize) {
        this.batchSize = batchSize;
        MediaFileLister fileLister = new MediaFileLister(context);
        fileLister.setFilter(filter);

        this.source = fileLister;
    }

    public PagingFileLister(FileSource source) {
        this.batchSize = defaultBatchSize();
        this.source = source;
    }

    public PagingFileLister(Context context, MediaFileRetriever.PathFilter filter) {
        this(context, filter, defaultBatchSize());
    }

    public void appendDirectories(List<String> dirs) {
        BackupLogger.logError("not implemented method called : appendDirectories.");
    }

    public void markDirty() {
        synchronized (this) {
            this.dirty = true;
        }
    }

    public void reset() {
        synchronized (this) {
            this.dirty = true;
            this.exhausted = false;
            this.position = 0;
        }
    }

    public boolean isExhausted() {
        synchronized (this) {
            return exhausted || (allFiles != null && position >= allFiles.size());
        }
    }

    /**
     * Returns the next page of at most batchSize files, or the cached page while not marked dirty.
     */
    @Override
    public List<String> listFiles() {
        boolean dirty;
        synchronized (this) {
            dirty = this.dirty;
        }

        // A cached page is reused only when it is non-empty; an empty result is rebuilt on each
        // call.
        if (!dirty && CollectionUtils.isNotEmpty(cachedPage)) {
            BackupLogger.logInfo("return cached records.");
            return cachedPage;
        }

        synchronized (this) {
            this.dirty = false;
        }

        List<String> allFiles;
        synchronized (this) {
            // The source is asked only while no list is held, so later pages come from the same
            // list even if files change on disk.
            if (this.allFiles == null && !exhausted) {
                this.allFiles = source.listFiles();
                if (CollectionUtils.isNotEmpty(this.allFiles)) {
                    exhausted = false;
                }
            }

            if (this.position >= CollectionUtils.size(this.allFiles)) {
                this.exhausted = CollectionUtils.isEmpty(this.allFiles);
            }

            allFiles = this.allFiles;
        }

        // An empty source, and likewise a position past the end, yields a new empty list and
        // leaves cachedPage unchanged.
        if (CollectionUtils.isEmpty(allFiles)) {
            return new ArrayList<String>();
        }

        int pos;
        synchronized (this) {
            pos = this.position;
        }

        long batchSize = this.batchSize;
        int size =allFiles.size();

        if (pos >= size) {
            return new ArrayList<String>();
        }

        List<String> results;
        results = new ArrayList<>();

        int count = 0;

        while (pos < size) {
            String path = allFiles.get(pos);

            count++;

            // Example with batchSize 403 and 1000 files from position 0: paths 0 to 402 are taken,
            // count 404 stops the loop, and position becomes 403.
            if (count <= batchSize) {
                results.add(path);
                pos++;
            } else {
                synchronized (this) {
                    this.position = pos;
                    BackupLogger.logDebug("take {} files from {} files", count - 1, size);
                }
                break;
            }
        }

        synchronized (this) {
            if(results.isEmpty() && position < size) {
                String path = allFiles.get(position++);
                results.add(path);
            }
        }

        // When the loop reaches the end without hitting the limit, position is set to size so that
        // isExhausted reports true.
        if (pos >= size) {
            synchronized (this) {
                this.position = size;
                BackupLogger.logDebug("all files taken from file list paging lister");
            }
        }


        this.cachedPage = results;
        return this.cachedPage;
    }

    public static int defaultBatchSize() {
        return 403;
    }
}
