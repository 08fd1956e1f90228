/*
 * Stop callback that checks the facade's pendingRestart flag. When the flag is clear, it only
 * resets the backing-up state. When it is set, it clears the flag and calls
 * BackupFacade.access$6800 with the stored file length cache and false.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.module.backuppic.helpers.FileLengthCache;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$27 implements BackupManager$OnStopBackupListener {
	final BackupFacade facade;
	final FileLengthCache cache;

	BackupFacade$27(BackupFacade facade, FileLengthCache cache) {
		this.facade = facade;
		this.cache = cache;
	}

	@Override
	public void onBackupStopped(boolean succeed) {
	}

	@Override
	public void onBackupStopNotified(boolean succeed) {
		if (!facade.pendingRestart) {
			L.info("reset backing up state");
			facade.resetBackingUp();
			return;
		}
		// Cleared before the call, so each pending request leads to a single restart.
		facade.pendingRestart = false;
		L.info("create backup manager and start backup");
		BackupFacade.access$6800(facade, cache, false);
	}
}
