/*
 * The three outcomes of a support check: supported, API missing, or failed with a code.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnCheckSupportedListener {
	void onApiNotExist();

	void onCheckFailed(int errorCode);

	void onSupported();
}
