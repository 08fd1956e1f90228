/*
 * Media file filter that accepts a path only if it passes the backup media check and sits in one
 * of the configured directories itself, not in a subdirectory. Directories are turned into
 * absolute paths once, at construction. When none are configured, every path is rejected.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class WhiteDirectoriesListFileFilter implements MediaFileRetriever.FileFilter {
    /**
     * Stays null when the constructor gets an empty collection, and accept treats that as
     * reject-all.
     */
    private Collection<String> whiteDirectories;

    public WhiteDirectoriesListFileFilter(Collection<String> whiteDirectories) {
        if (!ContainerUtil.isEmpty(whiteDirectories)) {
            this.whiteDirectories = new ArrayList<String>(ContainerUtil.size(whiteDirectories));
            for (String directory : whiteDirectories) {
                File file = new File(directory);
                String path = file.getAbsolutePath();
                this.whiteDirectories.add(path);
            }
        }
    }

    @Override
    public boolean accept(String absoluteFilePathName) {
        Collection<String> whiteDirectories = this.whiteDirectories;
        if (ContainerUtil.isEmpty(whiteDirectories)) {
            return false;
        }

        File file = new File(absoluteFilePathName);
        // The media check runs first, so a non-media file never reaches the directory loop.
        if (BackupMediaTypeFilter.isBackupMedia(file)) {
            absoluteFilePathName = file.getAbsolutePath();
            for (String directory : whiteDirectories) {
                // The prefix is tested with a trailing separator, so directory "/sdcard/Pic" does
                // not match "/sdcard/Pictures/a.jpg".
                if (absoluteFilePathName.startsWith(directory.endsWith(File.separator) ? directory : directory + File.separator)) {
                    // only files directly inside a white directory are accepted
                    int directoryPathLen = directory.length();
                    if (!containsSeparatorFrom(absoluteFilePathName, directoryPathLen + 1)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private boolean containsSeparatorFrom(String absoluteFilePathName, int fromLength) {
        int len = absoluteFilePathName.length();
        // A start index at or past the end leaves nothing to scan, so no separator is reported.
        if (fromLength < len) {
            for (int i = fromLength; i < len; i++) {
                char ch = absoluteFilePathName.charAt(i);
                if (ch == File.separatorChar) {
                    MyLog.debug("%s, intercepted for there is separator in %s",
                            absoluteFilePathName, absoluteFilePathName.substring(fromLength));
                    return true;
                }
            }
            return false;
        }

        return false;
    }
}
