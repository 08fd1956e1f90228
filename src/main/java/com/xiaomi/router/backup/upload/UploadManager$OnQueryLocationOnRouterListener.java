/*
 * Receives the router's backup location or an error code.
 */
package com.xiaomi.router.backup.upload;

public interface UploadManager$OnQueryLocationOnRouterListener {
	void onLocation(String path, String name);

	void onError(int errorCode, Object arg);
}
