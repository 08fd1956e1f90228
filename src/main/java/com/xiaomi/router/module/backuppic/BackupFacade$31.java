/*
 * Stop hook carrying an error: it marks the facade as not running, then reports the stored code
 * and data to the facade's error handler.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$31 implements BackupFacade$OnStopped {
	final BackupFacade facade;
	final int errCode;
	final Object reportErrData;

	BackupFacade$31(BackupFacade facade, int errCode, Object reportErrData) {
		this.facade = facade;
		this.errCode = errCode;
		this.reportErrData = reportErrData;
	}

	@Override
	public void onStopped() {
		facade.running = false;
		facade.errorHandler.reportError(errCode, reportErrData);
	}
}
