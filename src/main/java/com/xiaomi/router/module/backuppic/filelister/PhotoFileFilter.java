/*
 * Narrows DirectoryFilter to images: a path must lie directly in one of the directories and have
 * an image extension.
 */
package com.xiaomi.router.module.backuppic.filelister;

import java.util.Collection;

public class PhotoFileFilter extends DirectoryFilter {
    public PhotoFileFilter(Collection<String> directories) {
        super(directories);
    }

    @Override
    public boolean accept(String path) {
        return super.accept(path) && DcimHelper.isImageFile(path);
    }
}
