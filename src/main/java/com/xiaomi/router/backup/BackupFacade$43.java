/*
 * Passes the given files through facade.filterFiles. If any remain, they are posted to the main
 * handler for upload; an empty result is only logged.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;

import java.util.ArrayList;

class BackupFacade$43 implements Runnable {
	final BackupFacade facade;
	final ArrayList files;

	BackupFacade$43(BackupFacade facade, ArrayList arrayList) {
		this.facade = facade;
		this.files = arrayList;
	}

	@Override
	public void run() {
		ArrayList repos = facade.filterFiles(this.files);
		if (ContainerUtil.isEmpty(repos)) {
			L.info("no files in pendings to backup");
		} else {
			HandlerManager.getMainHandler().post(new BackupFacade$43$1(this, repos));
		}
	}
}
