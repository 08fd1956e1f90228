/*
 * Posted runnable that holds one upload request until its turn. It then either skips a file that
 * is already tracked or hands the file to innerUpload.
 */
package com.xiaomi.router.backup.upload;

import android.os.Handler;

import com.xiaomi.router.backup.helpers.L;

class UploadManager$UploadRunnable implements Runnable {
	final UploadManager manager;
	private String filePath;
	private Handler callbackHandler;
	UploadManager$OnUploadCallback callback;
	private boolean countBackups;
	private int backupCount;

	public UploadManager$UploadRunnable(UploadManager uploadManager, String path, Handler handler, UploadManager$OnUploadCallback onUploadCallback, boolean countBackupCount, int backups) {
		manager = uploadManager;
		filePath = path;
		callbackHandler = handler;
		callback = onUploadCallback;
		countBackups = countBackupCount;
		backupCount = backups;
	}

	@Override
	public void run() {
		// A duplicate gives back the slot taken in postRunnable and starts the next pending
		// request, because no upload handler is created for it that could free the slot.
		if (manager.isTaskQueued(filePath)) {
			L.warn("already uploading or in waiting list %s", filePath);
			manager.runningCount.decrementAndGet();
			UploadManager.accessPostRunnable(manager, manager.pollPendingTask());
			if (callbackHandler == null) {
				callback.onDuplicate();
			} else {
				callbackHandler.post(new UploadManager$UploadRunnable$1(this));
			}
		} else {
			L.info("start upload file %s", filePath);
			// The slot stays held until the upload handler created in innerUpload releases it.
			manager.innerUpload(filePath, countBackups, backupCount, callback, callbackHandler);
		}
	}
}
