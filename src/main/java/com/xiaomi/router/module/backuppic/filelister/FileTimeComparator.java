/*
 * Orders path strings by cached modification time, newest first by default. prepare must be called
 * with the list before sorting, because compareByTime reads the cache that prepare builds.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.Comparator;
import java.util.List;

class FileTimeComparator implements Comparator {
    /**
     * true: 后修改的在前面，即降序排列
     * false: 先修改的在前面，即升序排列
     */
    private boolean newestFirst = true;
    private FileTimeCache cache;

    @Override
    public int compare(Object o, Object o2) {
        return compareByTime((String) o, (String) o2);
    }

    public void prepare(List<String> fileList) {
        this.cache = new FileTimeCache();
        cache.loadModifiedTimes(fileList);
        this.newestFirst = newestFirst;
    }

    public int compareByTime(String o1, String o2) {
        // signum reduces the difference to -1, 0 or 1. For example, if o1 has time 100 and o2 has
        // time 300 with newestFirst set, signum(200) is 1, so o2 sorts ahead of o1.
        return this.newestFirst ?
                Long.signum(cache.getModifiedTime(o2) - cache.getModifiedTime(o1)) :
                Long.signum(cache.getModifiedTime(o1) - cache.getModifiedTime(o2));
    }
}
