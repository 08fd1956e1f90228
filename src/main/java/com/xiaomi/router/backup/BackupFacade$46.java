/*
 * Bridges a router login reply to an OnLoginResult. Success refreshes the upload URL when the
 * router is connected and then reports true; failure calls onLoginFailed.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$46 implements AsyncResponseHandler {
	final BackupFacade facade;
	final BackupFacade$OnLoginResult loginResult;

	BackupFacade$46(BackupFacade facade, BackupFacade$OnLoginResult onLoginResult) {
		this.facade = facade;
		this.loginResult = onLoginResult;
	}

	@Override
	public void onSuccess(Object object) {
		onLoginSucceeded((Void) object);
	}

	public void onLoginSucceeded(Void v) {
		L.info("connected to router ? %B", Boolean.valueOf(BackupFacade.isRouterConnected()));

		// onLoginResult(true) is sent even when the router is not connected, in which case the
		// upload URL is left as it was.
		if (BackupFacade.isRouterConnected()) {
			L.info("update upload url on login succeeded and router connected");
			facade.refreshUploadUrl();
		}
		this.loginResult.onLoginResult(true);
	}

	@Override
	public void onFailure(RouterError error) {
		this.loginResult.onLoginFailed();
	}
}
