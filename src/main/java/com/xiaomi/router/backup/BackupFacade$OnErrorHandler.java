/*
 * Error callbacks: one reports a code and data, and the other returns a boolean for the same pair.
 */
package com.xiaomi.router.backup;

public interface BackupFacade$OnErrorHandler {
	void onErrorReported(int code, Object data);

	boolean onErrorIntercepted(int code, Object data);
}
