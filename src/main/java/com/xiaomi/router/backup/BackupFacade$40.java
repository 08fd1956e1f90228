package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

/**
 * Handles the login outcome for pending backups. Success starts pending uploads, and each failure
 * path reports its own error code.
 */
class BackupFacade$40 implements BackupFacade$OnLoginResult {
	final BackupFacade facade;
	final boolean forceRun;

	BackupFacade$40(BackupFacade facade, boolean forceRun) {
		this.facade = facade;
		this.forceRun = forceRun;
	}

	@Override
	public void onLoginResult(boolean success) {
		// A login that completes without success is reported with a different code from a failed
		// login request.
		if (success) {
			facade.startPendingUploads(this.forceRun);
		} else {
			facade.errorHandler.onErrorReported(13, null);
			L.info("failed login as router connection for pending backups");
		}
	}

	@Override
	public void onLoginFailed() {
		L.info("failed login for pending backups");

		if (facade.isLoginEnabled()) {
			facade.errorHandler.onErrorReported(12, null);
		} else {
			facade.errorHandler.onErrorReported(11, null);
		}
	}
}
