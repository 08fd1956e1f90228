/*
 * Stop callback that acts once the stop is notified. It resets the facade's backing-up state and,
 * when created with cleanUp set, also cleans up the backup manager; onBackupStopped does nothing.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$20 implements BackupManager$OnStopBackupListener {
	final BackupFacade facade;
	final boolean cleanUp;

	BackupFacade$20(BackupFacade facade, boolean cleanUp) {
		this.facade = facade;
		this.cleanUp = cleanUp;
	}

	@Override
	public void onBackupStopped(boolean noBackup) {
	}

	@Override
	public void onBackupStopNotified(boolean noBackup) {
		facade.resetBackingUp();
		L.info("set backing up state to {} on stopped", Boolean.valueOf(false));
		if (cleanUp) {
			facade.backupManager.cleanUp();
		}
	}
}
