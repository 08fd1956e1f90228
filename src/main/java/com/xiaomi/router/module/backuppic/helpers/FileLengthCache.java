/*
 * Remembers each file's length after the first lookup and sums lengths over path lists. Both
 * methods share one lock.
 */
package com.xiaomi.router.module.backuppic.helpers;

import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 用于缓存文件的大小。
 */
public class FileLengthCache {
    private HashMap<String, Long> lengthCache = new HashMap<String, Long>();

    public synchronized long getFileLength(String path) {
        long length;
        // Entries are never refreshed or removed, so a file that changes size keeps its first
        // length. A missing file is stored as 0.
        if (lengthCache.containsKey(path)) {
            length = lengthCache.get(path);
        } else {
            length = (new File(path)).length();
            lengthCache.put(path, length);
        }

        return length;
    }

    public synchronized long getTotalLength(List<String> paths) {
        long length = 0;
        if (!ContainerUtil.isEmpty(paths)) {
            for (String path : paths) {
                // The nested synchronized call re-enters the lock this thread already holds.
                length += getFileLength(path);

            }
        }
        return length;

    }
}
