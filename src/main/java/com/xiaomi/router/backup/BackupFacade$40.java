package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

/**
 * Handles the login outcome for pending backups. Each failure path reports its own error code;
 * then the facade's own callback gets the outcome (success reinitializes and starts the pending
 * uploads there).
 */
class BackupFacade$40 implements BackupFacade$OnLoginResult {
	final BackupFacade facade;
	final boolean forceRun;
	final BackupFacade$OnLoginResult callback;

	BackupFacade$40(BackupFacade facade, boolean forceRun, BackupFacade$OnLoginResult callback) {
		this.facade = facade;
		this.forceRun = forceRun;
		this.callback = callback;
	}

	@Override
	public void onLoginResult(boolean success) {
		// A login that completes without success is reported with a different code from a failed
		// login request.
		if (!success) {
			facade.errorHandler.onErrorReported(13, null);
			L.info("failed login as router connection for pending backups");
		}
		this.callback.onLoginResult(success);
	}

	@Override
	public void onLoginFailed() {
		L.info("failed login for pending backups");

		if (facade.isLoginEnabled()) {
			facade.errorHandler.onErrorReported(12, null);
		} else {
			facade.errorHandler.onErrorReported(11, null);
		}
		this.callback.onLoginFailed();
	}
}
