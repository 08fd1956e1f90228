/*
 * Drains a paging lister page by page into the backup manager, then posts onBackupFinished to the
 * main handler.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.filelister.FileListAdapter;
import com.xiaomi.router.backup.filelister.FileListPagingLister;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;

import java.util.ArrayList;
import java.util.List;

class BackupFacade$38 implements Runnable {
	final BackupFacade facade;
	final FileListPagingLister lister;

	BackupFacade$38(BackupFacade facade, FileListPagingLister fileListPagingLister) {
		this.facade = facade;
		this.lister = fileListPagingLister;
	}

	@Override
	public void run() {
		// Incremented once per non-empty page added; for pages of 3 and 2 files followed by an
		// empty one, it ends at 2.
		int emptyTimes = 0;
		while (true) {
			// The lister is invalidated before every listFiles call, and the loop ends at the
			// first page that ContainerUtil.isNotEmpty rejects.
			this.lister.invalidate();
			List<String> files = this.lister.listFiles();
			if (!ContainerUtil.isNotEmpty(files)) {
				break;
			}
			L.debug("add backup files %d", Integer.valueOf(ContainerUtil.size(files)));
			facade.backupManager.addFileList(new FileListAdapter(files));
			emptyTimes++;
		}

		L.debug("%s empty backup files for times %d", this.lister, Integer.valueOf(emptyTimes));
		// When no page was added, one empty list is still passed, so the manager receives at least
		// one list.
		if (emptyTimes == 0) {
			L.debug("add empty backup files");
			facade.backupManager.addFileList(new FileListAdapter(new ArrayList<>()));
		}

		HandlerManager.getMainHandler().post(new BackupFacade$38$1(this));
	}
}
