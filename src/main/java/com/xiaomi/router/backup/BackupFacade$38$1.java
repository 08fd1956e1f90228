/*
 * Posted to the main handler to run facade.onBackupFinished once listing completes.
 */
package com.xiaomi.router.backup;

class BackupFacade$38$1 implements Runnable {
	final BackupFacade$38 parent;

	BackupFacade$38$1(BackupFacade$38 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.facade.onBackupFinished();
	}
}
