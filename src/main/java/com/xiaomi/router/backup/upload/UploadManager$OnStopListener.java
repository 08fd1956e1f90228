/*
 * Notified after stop has cancelled and cleared all tasks.
 */
package com.xiaomi.router.backup.upload;

public interface UploadManager$OnStopListener {
	void onStopped();
}
