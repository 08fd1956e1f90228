/*
 * Splits the full list of media paths from a MediaFileLister into pages of at most pageSize
 * entries, advancing a shared position with each fresh page. The full list is fetched once and
 * kept. A page is cached and handed out again until invalidate or reset asks for a new one, and
 * reset also rewinds to the start. State is guarded by the instance lock, which is taken briefly
 * around each step rather than across a whole listing.
 */
package com.xiaomi.router.backup.filelister;

import android.content.Context;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.util.ArrayList;
import java.util.List;

public class FileListPagingLister implements FilesLister {
    /**
     * Index of the first file not yet handed out. It is set to the list size once the last page
     * has been taken.
     */
    private int position = 0;
    private final long pageSize;
    private boolean needsReload = true;
    private boolean exhausted = false;
    private List<String> allFiles;
    private List<String> cachedBatch;
    private MediaFileLister lister;

    protected FileListPagingLister() {
        // The lister stays null here, so instances built this way depend on a subclass overriding
        // listFiles.
        this.pageSize = 2147483647L;
    }

    private FileListPagingLister(Context context, MediaFileRetriever.FileFilter filter, int pageSize) {
        this.pageSize = pageSize;
        synchronized (this) {
            this.lister = new MediaFileLister(context);
            this.lister.setFilter(filter);
        }
    }

    public FileListPagingLister(Context context, MediaFileRetriever.FileFilter filter) {
        // Default page size of 403 files.
        this(context, filter, 403);
    }

    public void invalidate() {
        synchronized (this) {
            // Only forces the next call to build a new page from the current position. The fetched
            // file list is kept.
            this.needsReload = true;
        }
    }

    public void reset() {
        synchronized (this) {
            this.needsReload = true;
            this.exhausted = false;
            // Rewinds to the first file. allFiles is not cleared, so the same list is paged again
            // rather than fetched again.
            this.position = 0;
        }
    }

    public boolean isFinished() {
        synchronized (this) {
            // Finished once the list was found empty or every file has been handed out. Before the
            // first fetch this is false.
            return this.exhausted || this.allFiles != null && this.position >= this.allFiles.size();
        }
    }

    // Returns the next page of at most pageSize files, or the last page again until invalidated.
    @Override
    public List<String> listFiles() {
        boolean needsReload;
        synchronized (this) {
            needsReload = this.needsReload;
        }
        // An empty cached page never short-circuits, so a fresh page is computed in that case.
        if (!needsReload && ContainerUtil.isNotEmpty(this.cachedBatch)) {
            L.log("return cached records.");
            return this.cachedBatch;
        }

        synchronized (this) {
            this.needsReload = false;
        }

        List<String> allFiles = null;
        synchronized (this) {
            // The full list is fetched only while none is held and the lister is not marked
            // exhausted.
            if (this.allFiles == null && !this.exhausted) {
                this.allFiles = this.lister.listFiles();
                if (ContainerUtil.isNotEmpty(this.allFiles)) {
                    this.exhausted = false;
                }
            }

            if (this.position >= ContainerUtil.size(this.allFiles)) {
                // exhausted becomes true only for a null or empty list. A non-empty list whose end
                // has been reached relies on the size check in isFinished instead.
                this.exhausted = ContainerUtil.isEmpty(this.allFiles);
            }

            allFiles = this.allFiles;
        }

        if (ContainerUtil.isEmpty(allFiles)) {
            return new ArrayList();
        }

        int position;
        synchronized (this) {
            position = this.position;
        }

        long pageSize = this.pageSize;
        int totalSize = allFiles.size();
        if (position >= totalSize) {
            return new ArrayList();
        } else {
            int count = 0;
            List batch = new ArrayList();
            // Example with 1000 files, page size 403 and position 0: files 0 to 402 are added, the
            // 404th iteration exceeds the page size, position 403 is stored and the loop breaks.
            // The next page covers 403 to 805. The final 194 files end the loop without the break,
            // so the end-of-list branch stores 1000.
            while (position < totalSize) {
                String file = allFiles.get(position);
                count++;
                if (count <= pageSize) {
                    batch.add(file);
                    ++position;
                } else {
                    synchronized (this) {
                        this.position = position;
                        L.logDetail("take %d files from %d files", new Object[]{count - 1, totalSize});
                        break;
                    }
                }
            }

            synchronized (this) {
                // Ensures at least one file when the loop added none, which only a page size of
                // zero or less causes.
                if (batch.isEmpty() && this.position < totalSize) {
                    batch.add(allFiles.get(this.position++));
                }
            }

            if (position >= totalSize) {
                synchronized (this) {
                    this.position = totalSize;
                    L.logDetail("all files taken from file list paging lister");
                }
            }

            // Kept so that calls without invalidation return this same page again.
            this.cachedBatch = batch;
            return batch;
        }
    }
}
