/*
 * Caches File.length() per path under the instance lock, so each path is read from disk once and
 * later size changes are not seen. getTotalSize sums the cached sizes, giving 0 for a null or
 * empty list.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.util.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileSizeCache {
    private HashMap<String, Long> sizeCache = new HashMap<String, Long>();

    public synchronized long getFileSize(final String path) {
        if (sizeCache.containsKey(path)) {
            return sizeCache.get(path);
        }
        // A missing file yields 0, which is cached like any other size.
        long size = new File(path).length();
        sizeCache.put(path, size);

        return size;
    }

    public long getTotalSize(List<String> files) {
        synchronized (this) {
            if (CollectionUtils.isEmpty(files)) {
                return 0;
            }
            long size = 0;
            for (String file : files) {
                size += getFileSize(file);
            }

            return size;
        }
    }
}
