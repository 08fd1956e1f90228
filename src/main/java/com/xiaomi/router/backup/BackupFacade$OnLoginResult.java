/*
 * Login outcome callbacks: one takes a result flag, and the other is a separate failure notice.
 */
package com.xiaomi.router.backup;

interface BackupFacade$OnLoginResult {
	void onLoginFailed();

	void onLoginResult(boolean success);
}
