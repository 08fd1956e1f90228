/*
 * Handles file-change events. A relevant path is added to the facade's pending files, and if
 * backup is enabled, a pending-backup start is scheduled on the main handler five seconds later.
 */
package com.xiaomi.router.backup;

import android.os.Handler;

import com.xiaomi.router.backup.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.backup.helpers.FileChangeDetector$OnFileChangeListener;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.utils.HandlerManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

class BackupFacade$45 implements FileChangeDetector$OnFileChangeListener {
	final BackupFacade facade;

	BackupFacade$45(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onFileChanged(int type, String path) {
		if (isRelevant(path)) {
			L.info("add to pending file, onEvent %d, path %s", Integer.valueOf(type), path);
			facade.addPendingFile(path);

			if (facade.isBackupEnabled()) {
				// Each relevant event schedules its own delayed task, so three quick events lead
				// to three startPendingBackups calls.
				HandlerManager.getMainHandler().postDelayed(new BackupFacade$45$1(this), TimeUnit.SECONDS.toMillis(5));
			} else {
				L.info("backup is disabled, do not backup");
			}
		} else {
			L.debug("Ignore file event %d, %s", Integer.valueOf(type), path);
		}
	}

	/**
	 * Missing or unreadable paths are rejected with a warning. A regular file passes only if it is
	 * a backup candidate, and anything else passes only if it is a directory.
	 */
	private boolean isRelevant(String path) {
		File file = new File(path);
		boolean fileExisted = file.exists();
		boolean fileReadable = file.canRead();
		if (!fileExisted || !fileReadable) {
			L.warn("Cannot process file change %s, exists %B", path, Boolean.valueOf(fileExisted));
			return false;
		} else if (!file.isFile() || !BackupMediaTypeFilter.isBackupCandidate(file)) {
			return file.isDirectory();
		} else {
			return true;
		}
	}

	@Override
	public Handler getHandler() {
		return HandlerManager.getMainHandler();
	}
}
