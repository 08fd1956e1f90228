/*
 * Receives a directory-existence result, or an error code, for the queried directory.
 */
package com.xiaomi.router.backup.upload;

public interface UploadManager$OnQueryDirectoryOnRouterExistedListener {
	void onResult(String directory, boolean exist);

	void onError(String directory, int errorCode, Object arg);
}
