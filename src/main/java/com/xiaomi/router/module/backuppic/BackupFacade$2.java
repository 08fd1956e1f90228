/*
 * Default error handler that claims every error as handled and reports nothing.
 */
package com.xiaomi.router.module.backuppic;

final class BackupFacade$2 implements BackupFacade$OnErrorHandler {
	BackupFacade$2() {
	}

	@Override
	public boolean handleError(int code, Object extra) {
		return true;
	}

	@Override
	public void reportError(int code, Object extra) {
	}
}
