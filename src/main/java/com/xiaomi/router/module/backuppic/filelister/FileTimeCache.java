/*
 * Holds last-modified times for a list of paths, read once by loadModifiedTimes. A sort can then
 * compare fixed values instead of reading file times on every comparison. A path that was never
 * loaded falls back to the cache's creation time.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class FileTimeCache {
    private HashMap<String, Long> modifiedTimes = new HashMap<String, Long>();
    private final long createdAt;

    public FileTimeCache() {
        createdAt = System.currentTimeMillis();
    }

    public void loadModifiedTimes(List<String> fileList) {
        if (!ContainerUtil.isEmpty(fileList)) {
            for (String filename : fileList) {
                File file = new File(filename);
                // File.lastModified returns 0 for a missing or unreadable file, so such a file
                // gets the earliest possible time.
                modifiedTimes.put(filename, file.lastModified());
            }
        }
    }

    public long getModifiedTime(String filename) {
        Long time = modifiedTimes.get(filename);
        if (time == null) {
            // 当取不到文件的修改时间时，给一个当前的时间吧
            time = createdAt;
        }
        return time;
    }
}
