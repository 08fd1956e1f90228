/*
 * Comparator that orders paths by modification time, newest first, using times snapshotted by
 * loadTimes, which must run before any sort.
 */
package com.xiaomi.router.module.backuppic.listing;

import java.util.Comparator;
import java.util.List;

class ModifiedTimeComparator implements Comparator<String> {

    private boolean newestFirst = true;
    private FileModifiedTimes timeCache;

    @Override
    public int compare(String path1, String path2) {

        return compareByTime(path1, path2);
    }

    public void loadTimes(List<String> files) {
        timeCache = new FileModifiedTimes();
        timeCache.recordTimes(files);

        this.newestFirst = this.newestFirst;
    }

    public int compareByTime(String path1, String path2) {
        if (newestFirst) {
            // Long.signum keeps the result at -1, 0 or 1; for example, path2 at time 200 and path1
            // at time 100 give 1, which places path2 first.
            return Long.signum(timeCache.getModifiedTime(path2) - timeCache.getModifiedTime(path1));
        }

        return Long.signum(timeCache.getModifiedTime(path1) - timeCache.getModifiedTime(path2));
    }
}
