/*
 * Accepts media files that lie directly inside one of a set of directories, but not files in their
 * subdirectories. The directories are turned into absolute paths at construction. accept rejects
 * non-media paths first. It then checks each directory for a path prefix with no further separator
 * after it. With an empty directory set it rejects every path.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class DirectoryFilter implements MediaFileRetriever.FileFilter2 {
    /**
     * Stays null when the constructor receives an empty collection, and accept then rejects all
     * paths.
     */
    private Collection<String> directories;

    public DirectoryFilter(Collection<String> directories) {
        if (ContainerUtil.isEmpty(directories)) {
            return;
        }

        this.directories = new ArrayList<String>(ContainerUtil.size(directories));
        for (String dir : directories) {
            this.directories.add(new File(dir).getAbsolutePath());
        }
    }

    /**
     * True when a separator occurs at or after pos, meaning the rest of the path is nested.
     * Example: for "/a/b/c.jpg" and pos 3, the rest is "b/c.jpg", which contains "/".
     */
    private boolean hasSeparatorAfter(final String path, final int pos) {
        int len = path.length();
        if (pos >= len) {
            return false;
        }

        for (int i = pos; i < len; i++) {
            if (path.charAt(i) == File.separatorChar) {
                MyLog.debug("%s, intercepted for there is separator in %s", path, path.substring(pos));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean accept(String path) {
        Collection<String> dirs = this.directories;
        if (ContainerUtil.isEmpty(dirs)) {
            return false;
        }

        File f = new File(path);
        if (!DcimHelper.isMediaFile(f)) {
            return false;
        }

        // accept only media files lying directly inside one of the directories
        String absPath = f.getAbsolutePath();
        for (String dir : dirs) {
            if (absPath.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator)) {
                // dir.length() + 1 skips the directory and its separator. Example: with dir
                // "/sdcard/DCIM", "/sdcard/DCIM/x.jpg" leaves "x.jpg" and is accepted, while
                // "/sdcard/DCIM/sub/x.jpg" leaves "sub/x.jpg" and is rejected.
                if (!hasSeparatorAfter(absPath, dir.length() + 1)) {
                    return true;
                }
            }
        }

        return false;
    }
}
