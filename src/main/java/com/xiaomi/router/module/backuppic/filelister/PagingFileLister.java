/*
 * Hands out a FileSource's files in pages of at most pageLimit entries. The full list is fetched
 * from the source once. Each page is cached and returned again until invalidate or reset marks it
 * stale, and the next list() call then takes the following slice from position. reset also rewinds
 * position and clears exhausted, but keeps the fetched list, so a new pass pages over the same
 * files. Shared fields are guarded by synchronizing on this, while the page is built from a
 * snapshot outside the lock.
 */
package com.xiaomi.router.module.backuppic.filelister;

import android.content.Context;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.util.ArrayList;
import java.util.List;

public class PagingFileLister implements FileSource {
    public static final int DEFAULT_PAGE_SIZE = 500;
    /**
     * 32 << 10 is 32768.
     */
    public static final int READ_BUFFER_SIZE = (32 << 10);
    public static final int MIN_PAGE_SIZE = 80;
    /**
     * Files per page. The protected constructor sets Integer.MAX_VALUE and leaves source unset.
     */
    private final long pageLimit;
    /**
     * Index of the next file to hand out. It equals the list size once every file has been taken.
     */
    private int position = 0;
    /**
     * Starts true so the first list() call builds a page instead of looking for a cached one.
     */
    private boolean stale = true;
    private boolean exhausted;
    private FileSource source;
    private List<String> cachedPage;
    private List<String> allFiles;

    protected PagingFileLister() {
        pageLimit = Integer.MAX_VALUE;
    }

    public static int getDefaultPageLimit() {
        return 403;
    }

    public PagingFileLister(FileSource source) {
        pageLimit = getDefaultPageLimit();
        this.source = source;
    }

    public PagingFileLister(Context context, MediaFileRetriever.FileFilter2 fileFilter) {
        this(context, fileFilter, getDefaultPageLimit());
    }

    private PagingFileLister(Context context, MediaFileRetriever.FileFilter2 fileFilter, int pageFilesLimit) {
        pageLimit = pageFilesLimit;
        MediaFileLister lister = new MediaFileLister(context);
        lister.setFileFilter(fileFilter);
        source = lister;
    }

    @Override
    public List<String> list() {
        boolean isStale = false;
        synchronized (this) {
            isStale = stale;
        }
        // An empty cached page is never reused, so a call after an empty result computes again.
        if (!isStale && ContainerUtil.isNotEmpty(cachedPage)) {
            MyLog.debug("return cached records.");
            return cachedPage;
        }

        synchronized (this) {
            stale = false;
        }

        List<String> files;
        synchronized (this) {
            // source.list() is called only while allFiles is still null and exhausted is false.
            if (allFiles == null && !exhausted) {
                allFiles = source.list();
                if (ContainerUtil.isNotEmpty(allFiles)) {
                    exhausted = false;
                }
            }
            boolean pastEnd = position >= ContainerUtil.size(allFiles);
            if (pastEnd) {
                // exhausted becomes true here only for an empty fetched list. For a non-empty
                // list, isExhausted detects the end through position.
                exhausted = ContainerUtil.isEmpty(allFiles);
            }
            files = allFiles;
        }

        if (ContainerUtil.isEmpty(files)) {
            return new ArrayList<>();
        }

        int idx = 0;
        synchronized (this) {
            idx = position;
        }
        ArrayList<String> subList = new ArrayList<>();
        int size = files.size();
        // Past the end: every file was handed out in earlier pages.
        if (idx >= size) {
            return new ArrayList<>();
        }

        // take up to pageLimit files starting at the current position
        int count = 0;
        // Example: 1000 files with a limit of 403 give pages 0–402 and 403–805, then 806–999 with
        // 194 files. The first two stop on the 404th count and store position 403 and then 806.
        while (idx < size) {
            String file = files.get(idx);
            count++;
            if (count <= pageLimit) {
                subList.add(file);
                idx++;
                continue;
            } else {
                synchronized (this) {
                    position = idx;
                    MyLog.info("take {} files from {} files", count - 1, size);
                }
                break;
            }
        }

        // never hand out an empty page while files remain
        synchronized (this) {
            // This happens only when pageLimit is below 1. One file is still taken so that paging
            // keeps advancing.
            if (subList.isEmpty() && position < size) {
                subList.add(files.get(position));
                position++;
            }
        }

        // The loop ran to the end without breaking, so position is set to the size.
        if (idx >= size) {
            synchronized (this) {
                position = size;
                MyLog.info("all files taken from file list paging lister");
            }
        }
        cachedPage = subList;
        return subList;
    }

    public void appendDirectories(final List<String> dirs) {
        MyLog.error("not implemented method called : appendDirectories.");
    }

    /**
     * False before the first list() call, because allFiles is still null, unless exhausted was
     * already set.
     */
    public boolean isExhausted() {
        synchronized (this) {
            return exhausted || (allFiles != null && position >= allFiles.size());
        }
    }

    public void reset() {
        synchronized (this) {
            this.stale = true;
            this.exhausted = false;
            this.position = 0;
        }
    }

    /**
     * The current page stays in cache until the next list() call, which then takes the following
     * slice.
     */
    public void invalidate() {
        synchronized (this) {
            this.stale = true;
        }
    }
}
