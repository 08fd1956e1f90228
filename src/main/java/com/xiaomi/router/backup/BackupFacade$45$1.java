/*
 * Delayed main-handler task that calls startPendingBackups(true) after a file change.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$45$1 implements Runnable {
	final BackupFacade$45 parent;

	BackupFacade$45$1(BackupFacade$45 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		L.info("start pending backups after file change.");
		parent.facade.startPendingBackups(true);
	}
}
