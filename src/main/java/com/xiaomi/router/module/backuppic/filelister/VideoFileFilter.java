/*
 * Narrows DirectoryFilter to videos: a path must lie directly in one of the directories and be a
 * video file.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.Collection;

public class VideoFileFilter extends DirectoryFilter {
    public VideoFileFilter(Collection<String> directories) {
        super(directories);
    }

    @Override
    public boolean accept(String path) {
        return super.accept(path) && DcimHelper.isVideoFile(path);
    }
}
