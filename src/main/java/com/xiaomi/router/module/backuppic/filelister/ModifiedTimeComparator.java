/*
 * Orders file paths by modification time read from a FileTimeCache, newest first when descending
 * is set. prepare must run on the compared files before sorting so that their times are loaded.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.Comparator;
import java.util.List;

class ModifiedTimeComparator implements Comparator<String> {
    private FileTimeCache timeCache;
    private boolean descending = true;

    @Override
    public int compare(final String lhs, final String rhs) {
        if (descending) {
            long diff = timeCache.getModifiedTime(rhs) - timeCache.getModifiedTime(lhs);
            // signum turns the long difference into -1, 0 or 1, so a large time gap cannot
            // overflow the int result.
            return Long.signum(diff);
        } else {
            long diff = timeCache.getModifiedTime(lhs) - timeCache.getModifiedTime(rhs);
            return Long.signum(diff);
        }
    }

    public void prepare(List<String> comparedFiles) {
        timeCache = new FileTimeCache();
        timeCache.loadModifiedTimes(comparedFiles);
        this.descending = this.descending;
    }
}
