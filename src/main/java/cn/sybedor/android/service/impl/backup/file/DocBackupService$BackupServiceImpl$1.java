package cn.sybedor.android.service.impl.backup.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files whose lower-cased name matches the shared extension matcher, locking because reset
 * changes that single Matcher.
 */
class DocBackupService$BackupServiceImpl$1
		implements FileFilter {
	@Override
	public synchronized boolean accept(File pathname) {
		final String name = pathname.getName().toLowerCase();
		return DocBackupService.EXT_MATCHER.reset(name).matches();
	}
}
