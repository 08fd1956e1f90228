/*
 * Stop callback that resets the facade's backing-up state when the stop is notified, then runs the
 * optional OnStopped hook.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$24 implements BackupManager$OnStopBackupListener {
	final BackupFacade facade;
	final BackupFacade$OnStopped stopped;

	BackupFacade$24(BackupFacade facade, BackupFacade$OnStopped stopped) {
		this.facade = facade;
		this.stopped = stopped;
	}

	@Override
	public void onBackupStopped(boolean noBackup) {
	}

	@Override
	public void onBackupStopNotified(boolean noBackup) {
		facade.resetBackingUp();
		if (stopped != null) {
			stopped.onStopped();
		}
	}
}
