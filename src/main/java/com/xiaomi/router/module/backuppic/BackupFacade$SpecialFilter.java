package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$FileFilter;

/**
 * Matches paths that contain the media filter keyword, which is read once at construction.
 */
class BackupFacade$SpecialFilter implements MediaFileRetriever$FileFilter {
    final BackupFacade facade;

    private final String keyword;

    BackupFacade$SpecialFilter(BackupFacade facade) {
        this.facade = facade;
        this.keyword = facade.getMediaFilter(false);
    }

    @Override
    public boolean matches(String imagePath) {
        // Null paths never match, and the keyword may appear anywhere in the path.
        return imagePath != null ? imagePath.contains(keyword) : false;
    }
}
