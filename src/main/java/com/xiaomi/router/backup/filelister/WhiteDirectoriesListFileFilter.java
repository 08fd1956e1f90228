/*
 * Filter for the media retriever that accepts a path only if it passes the backup media check and
 * sits directly inside one of the configured directories, not in a subfolder. Directories are made
 * absolute once in the constructor, and each candidate path is made absolute before prefixes are
 * compared.
 */
package com.xiaomi.router.backup.filelister;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.FileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class WhiteDirectoriesListFileFilter implements FileFilter {
    private Collection<String> directories;

    public WhiteDirectoriesListFileFilter(Collection<String> directories) {
        // With a null or empty collection the field stays null, and accept then rejects every
        // file.
        if (!ContainerUtil.isEmpty(directories)) {
            this.directories = new ArrayList(ContainerUtil.size(directories));

            for (String directory : directories) {
                // The absolute form lets relative entries compare against absolute file paths.
                // File also drops a trailing separator, e.g. "/sdcard/DCIM/" becomes
                // "/sdcard/DCIM".
                directory = (new File(directory)).getAbsolutePath();
                this.directories.add(directory);
            }
        }

    }

    // Accepts only backup candidates lying directly inside one of the white-listed directories.
    @Override
    public boolean accept(String filename) {
        Collection directories = this.directories;
        if (ContainerUtil.isEmpty(directories)) {
            return false;
        } else {
            File file = new File(filename);
            if (BackupMediaTypeFilter.isBackupCandidate(file)) {
                filename = file.getAbsolutePath();
                Iterator iterator = directories.iterator();

                boolean accept;
                String directory;
                // Loops until some directory prefixes the path at a separator boundary and leaves
                // no further separator after it. Running out of directories rejects the file.
                // Example with "/sdcard/DCIM": "/sdcard/DCIM/a.jpg" is accepted, while
                // "/sdcard/DCIM/Camera/a.jpg" is rejected because the remainder "Camera/a.jpg"
                // contains a separator.
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    directory = (String) iterator.next();
                } while (!filename.startsWith(directory.endsWith(File.separator) ? directory : directory + File.separator)
                        || this.hasSeparatorFrom(filename, directory.length() + 1));

                accept = true;
                return accept;
            } else {
                return false;
            }
        }
    }

    /**
     * Reports whether any separator appears at or after start. A start at or past the end finds
     * none.
     */
    private boolean hasSeparatorFrom(String s, int start) {
        int len = s.length();
        if (start < len) {
            for (int i = start; i < len; ++i) {
                if (s.charAt(i) == File.separatorChar) {
                    MyLog.logDetail("%s, intercepted for there is separator in %s", s, s.substring(start));
                    return true;
                }
            }
        }

        return false;
    }
}
