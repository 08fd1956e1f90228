/*
 * Builds the display data of one detail row from a file: its name, its last-modified time as a
 * date string, and its total size in bytes. It also picks an icon: a folder icon for folders, and
 * for files an expired icon when the file is older than the adapter's invalidDay limit.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the trash detail list: a file or folder under the listed path.
 */
class TrashFileItem {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    final String name;
    final String time;
    final long size;
    final int iconRes;

    TrashFileItem(TrashFileAdapter adapter, File file) {
        name = file.getName();
        long modified = file.lastModified();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(modified));
        size = sizeOf(file);
        // A limit of zero or less turns the expiry check off; with invalidDay 3, a file last
        // modified more than 259,200,000 ms ago counts as expired.
        boolean expired = adapter.invalidDay > 0
                && System.currentTimeMillis() - modified > adapter.invalidDay * DAY_MS;
        if (file.isDirectory()) {
            iconRes = R.drawable.gc_detail_folder;
        } else {
            iconRes = expired ? R.drawable.gc_detail_file_expired : R.drawable.gc_detail_file;
        }
    }

    /**
     * Sums file lengths recursively through folders; a folder whose listFiles returns null adds
     * nothing.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += sizeOf(child);
            }
        }
        return sum;
    }
}
