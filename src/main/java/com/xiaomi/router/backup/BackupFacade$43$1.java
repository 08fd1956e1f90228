/*
 * Runs on the main handler to back up pending files that are already filtered. It aborts with a
 * warning if the router is disconnected or the facade has no context.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.filelister.FakeFileListPagingLister;
import com.xiaomi.router.backup.filelister.FileListAdapter;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

class BackupFacade$43$1 implements Runnable {
	final BackupFacade$43 parent;
	final ArrayList files;

	BackupFacade$43$1(BackupFacade$43 parent, ArrayList arrayList) {
		this.parent = parent;
		this.files = arrayList;
	}

	@Override
	public void run() {
		if (!BackupFacade.isRouterConnected()) {
			L.warn("upload pending files abort for router not connected");
		} else if (parent.facade.context == null) {
			L.warn("no context to upload files");
		} else {
			L.info("call backup manager to upload files %d", ContainerUtil.size(this.files));

			// The files leave pendingFiles only once both checks pass, so an aborted run keeps
			// them pending. The fake lister over exactly these files is assigned before
			// startBackupEngine is called.
			parent.facade.pendingFiles.removeAll(this.files);
			parent.facade.fileLister = new FakeFileListPagingLister(new FileListAdapter(this.files));
			parent.facade.startBackupEngine(true, false);
		}
	}
}
