/*
 * Accepts non-null paths that contain the keyword the facade's getMediaTypeFilter(false) returned
 * at construction. The keyword is fixed then, so a filter that already exists ignores later
 * changes in the facade.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

class BackupFacade$SpecialFilter implements MediaFileRetriever.FileFilter {
	final BackupFacade facade;
	private final String keyword;

	BackupFacade$SpecialFilter(BackupFacade facade) {
		this.facade = facade;
		this.keyword = facade.getMediaTypeFilter(false);
	}

	@Override
	public boolean accept(String path) {
		return path != null && path.contains(this.keyword);
	}
}
