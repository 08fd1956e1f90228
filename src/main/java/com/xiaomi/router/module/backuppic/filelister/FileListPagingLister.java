/*
 * Splits the list from a source lister into pages of at most pageSize entries and tracks where the
 * next page starts across calls. The source is listed once and its list is kept. The last page
 * built is cached and returned again while no fetch is pending. With the default page size of
 * Integer.MAX_VALUE, one call returns every file. Shared fields are changed under synchronized
 * blocks on this, but the page loop reads allFiles outside the lock.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.backup.helpers.L;

import java.util.ArrayList;
import java.util.List;

public class FileListPagingLister implements FilesLister {

    /**
     * Index in allFiles where the next page begins; it is set to the list size once every file has
     * been handed out.
     */
    private int position;
    private List<String> allFiles;

    private List<String> cachedPage;

    private FilesLister source;

    private final long pageSize;

    private boolean exhausted;
    /**
     * Starts true, and the first call clears it; after that, a non-empty cachedPage is returned
     * instead of building a new page.
     */
    private boolean needsFetch;

    private static final long DEFAULT_PAGE_SIZE = Integer.MAX_VALUE; // 不分页

    private static final int FORBIDDEN = 403;

    protected FileListPagingLister() {
        this(DEFAULT_PAGE_SIZE);
    }

    private FileListPagingLister(long pageSize) {
        this.position = 0;
        this.needsFetch = true;

        this.pageSize = pageSize;
    }

    @Override
    public List<String> listFiles() {
        synchronized (this) {
            if (needsFetch == false && ContainerUtil.isNotEmpty(cachedPage)) {
                L.debug("return cached records.");
                return cachedPage;
            }
            needsFetch = false;
        }

        synchronized (this) {
            // The source is asked only while allFiles is null and not exhausted, so a list that
            // was fetched once is never fetched again.
            if (allFiles == null && !exhausted) {
                allFiles = source.listFiles();
                if (ContainerUtil.isNotEmpty(allFiles)) {
                    // just to be more clear
                    exhausted = false;
                }
            }
            // Once position reaches the end, exhausted records whether the list is empty rather
            // than whether it has been consumed.
            if (position >= ContainerUtil.size(allFiles)) {
                exhausted = ContainerUtil.isEmpty(allFiles);
            }
        }

        if (ContainerUtil.isEmpty(allFiles)) {
            return new ArrayList<String>(); // just to avoid null pointer
        }

        final List<String> page = new ArrayList<String>();
        final long pageSize = this.pageSize;
        final int fromPosition;
        final int allFilesLength;

        synchronized (this) {
            fromPosition = position;
            allFilesLength = ContainerUtil.size(allFiles);
        }

        if (fromPosition < allFilesLength) {
            long pageCount = 0;
            long filesCount = 0;
            int i = fromPosition;
            // Example: with pageSize 2, files [a,b,c] and position 0, a and b are added; at c,
            // pageCount becomes 3 > 2, so position is set to 2 and the loop breaks.
            for (; i < allFilesLength; ++i, ++filesCount) {
                String file = allFiles.get(i);
                if (++pageCount > pageSize) {
                    synchronized (this) {
                        position = i;
                        L.info("take {} files from {} files", filesCount, allFilesLength);
                    }
                    break;
                }

                page.add(file);
            }

            synchronized (this) {
                // Ensures a page holds at least one file when pageSize is 0 or less. With pageSize
                // 0 the loop breaks at once with position unchanged, so allFiles[position] is
                // added and position advances by one.
                if (page.isEmpty() && position < allFilesLength) {
                    // 当PAGE_SIZE = 0时，或其他原因，
                    // page中没有加入到page中的文件，要加进去。
                    page.add(allFiles.get(position++));
                }
            }

            // i reaches the end only if the loop ran out without breaking, so position jumps to
            // the size and later uncached calls return an empty page.
            if (i >= allFilesLength) {
                synchronized (this) {
                    position = allFilesLength;
                    L.info("all files taken from file list paging lister");
                }
            }

            // Kept so that the next call returns this same page while needsFetch stays false.
            cachedPage = page;
            return page;
        } else {
            return new ArrayList<String>();
        }
    }

    public static int getForbiddenCode() {
        return FORBIDDEN;
    }
}
