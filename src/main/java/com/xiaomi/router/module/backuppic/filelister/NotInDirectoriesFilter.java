/*
 * Accepts paths that lie outside all of the given directories, the reverse sense of
 * DirectoryFilter's membership test. Directories are stored as absolute paths. When none are set,
 * every path passes.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class NotInDirectoriesFilter implements MediaFileRetriever.FileFilter2 {
    private Collection<String> directories;

    public NotInDirectoriesFilter(Collection<String> directories) {
        if (ContainerUtil.isEmpty(directories)) {
            return;
        }

        this.directories = new ArrayList<String>(ContainerUtil.size(directories));
        for (String dir : directories) {
            this.directories.add(new File(dir).getAbsolutePath());
        }
    }

    @Override
    public boolean accept(String path) {
        Collection<String> dirs = this.directories;
        if (ContainerUtil.isEmpty(dirs)) {
            return true;
        }

        for (String dir : dirs) {
            // Example: with "/sdcard/DCIM", both "/sdcard/DCIM" and "/sdcard/DCIM/a/b.jpg" are
            // rejected. "/sdcard/DCIMx/b.jpg" passes because the prefix test appends a separator.
            String absPath = path == null ? null : new File(path).getAbsolutePath();
            // Once any directory is set, a null path is rejected. Matching is a path
            // prefix test on directory boundaries.
            if (absPath == null || absPath.equals(dir)
                    || absPath.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator)) {
                return false;
            }
        }

        return true;
    }
}
