/*
 * Caches file lengths by path so that repeated size lookups avoid the file system. A length is
 * stored on the first lookup and never refreshed, so later growth of a file is not seen. A missing
 * file is cached as 0, the value File.length returns for it.
 */
package com.xiaomi.router.backup.helpers;

import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileLengthCache {
    private HashMap<String, Long> lengthCache = new HashMap<String, Long>();

    public synchronized long getFileLength(String filePath) {
        long fileLength = 0;
        if (lengthCache.containsKey(filePath)) {
            fileLength = lengthCache.get(filePath);
        } else {
            File file = new File(filePath);
            fileLength = file.length();
            lengthCache.put(filePath, fileLength);
        }

        return fileLength;
    }

    public synchronized long getTotalLength(List<String> files) {
        long totalLength = 0;
        // A null or empty list totals 0.
        if (!ContainerUtil.isEmpty(files)) {
            for (String file : files) {
                totalLength += getFileLength(file);
            }
        }

        return totalLength;
    }
}
