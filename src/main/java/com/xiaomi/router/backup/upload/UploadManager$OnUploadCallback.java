/*
 * Per-file upload events: start, progress, final result, failure, or a skip because the file is
 * already queued.
 */
package com.xiaomi.router.backup.upload;

public interface UploadManager$OnUploadCallback {
	void onStart();

	void onProgress(long uploaded, long total, int percent, String uploadSpeed);

	void onSuccess(String result);

	void onFailure(String reason);

	void onDuplicate();
}
