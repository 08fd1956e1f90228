/*
 * Main-handler step that re-uploads filtered pending directories. It returns early when the router
 * is disconnected and logs a warning when the facade has no context.
 */
package com.xiaomi.router.backup;

import android.content.Context;

import com.xiaomi.router.backup.filelister.FileListerCreator;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

class BackupFacade$44$1 implements Runnable {
	final BackupFacade$44 parent;
	final ArrayList dirs;

	BackupFacade$44$1(BackupFacade$44 parent, ArrayList arrayList) {
		this.parent = parent;
		this.dirs = arrayList;
	}

	@Override
	public void run() {
		if (!BackupFacade.isRouterConnected()) {
			L.warn("upload pending directories abort for router not connected");
			return;
		}

		Context context = parent.facade.context;
		if (context == null) {
			L.warn("no context to upload folder");
		} else {
			L.info("call backup manager to re-upload folders %d", ContainerUtil.size(this.dirs));

			// Directories are removed from pendingFiles only after both checks pass. The lister
			// that FileListerCreator builds for them replaces facade.fileLister before
			// startBackupEngine is called.
			parent.facade.pendingFiles.removeAll(this.dirs);
			parent.facade.fileLister = FileListerCreator.create(context, this.dirs);
			parent.facade.startBackupEngine(true, false);
		}
	}
}
