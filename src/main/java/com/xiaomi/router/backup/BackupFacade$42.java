/*
 * An answer callback that stores a reason and a forceRun flag but does nothing when onAnswer is
 * called.
 */
package com.xiaomi.router.backup;

class BackupFacade$42 implements BackupFacade$InteractiveEventAnswer {
	final BackupFacade facade;
	final int reason;
	final boolean forceRun;

	BackupFacade$42(BackupFacade facade, int reason, boolean forceRun) {
		this.facade = facade;
		this.reason = reason;
		this.forceRun = forceRun;
	}

	@Override
	public void onAnswer() {
	}
}
