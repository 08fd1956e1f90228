/*
 * Directory counterpart of the pending-file task: facade.filterDirectories narrows the list, an
 * empty result is only logged, and any remaining directories are posted to the main handler for
 * re-upload.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;

import java.util.ArrayList;

class BackupFacade$44 implements Runnable {
	final BackupFacade facade;
	final ArrayList files;

	BackupFacade$44(BackupFacade facade, ArrayList arrayList) {
		this.facade = facade;
		this.files = arrayList;
	}

	@Override
	public void run() {
		ArrayList repos = facade.filterDirectories(this.files);
		if (ContainerUtil.isEmpty(repos)) {
			L.info("no directories in pendings to backup");
		} else {
			HandlerManager.getMainHandler().post(new BackupFacade$44$1(this, repos));
		}
	}
}
