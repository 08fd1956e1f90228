/*
 * Stop callback that waits until the old backup's stop is notified. It then resets the backing-up
 * state and starts a new engine on the facade.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$26 implements BackupManager$OnStopBackupListener {
	final BackupFacade facade;

	BackupFacade$26(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onBackupStopped(boolean kill) {
	}

	@Override
	public void onBackupStopNotified(boolean kill) {
		L.info("start a new engine on old one stopped");
		facade.resetBackingUp();
		facade.startEngine();
	}
}
