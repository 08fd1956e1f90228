/*
 * Compares files by last-modified time so that sorting puts the newest file first; ThumbStore uses
 * it both when scanning and when trimming its directory.
 */
package cn.sybedor.android.service.impl;

import java.io.File;
import java.util.Comparator;

import org.apache.http.util.LangUtils;

class ThumbStore$1 implements Comparator {
    public int compare(Object o1, Object o2) {
        return this.compareModified((File)o1, (File)o2);
    }

    // Orders files by last modification time, newest first.
    public int compareModified(File first, File second) {
        if (!LangUtils.equals(first, second)) {
            // A null file counts as time zero, so it sorts after any file with a later timestamp.
            // Equal references return zero before any timestamp is read.
            long firstTime = first == null ? 0 : first.lastModified();
            long secondTime = second == null ? 0 : second.lastModified();
            if (firstTime < secondTime) {
                return 1;
            }
            if (firstTime != secondTime) return -1;
            return 0;
        }
        return 0;
    }
}
