/*
 * Stop step run on the manager's handler. It marks the manager cancelled and cancels every
 * uploading and waiting task without waiting for them to finish. It then clears all shared state
 * and notifies the listener, if one was given.
 */
package com.xiaomi.router.backup.upload;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.network.upload.UploadTask;
import com.xiaomi.router.common.util.ContainerUtil;

class UploadManager$7 implements Runnable {
	final UploadManager manager;
	final UploadManager$OnStopListener listener;

	UploadManager$7(UploadManager uploadManager, UploadManager$OnStopListener onStopListener) {
		manager = uploadManager;
		listener = onStopListener;
	}

	@Override
	public void run() {
		manager.cancelled = true;
		L.info("uploading tasks count %d", ContainerUtil.size(manager.uploadingTasks));
		L.info("waiting tasks count %d", ContainerUtil.size(manager.waitingTasks));

		for (TaggedUploadTask task : manager.uploadingTasks) {
			task.cancel();
		}
		for (UploadTask task : manager.waitingTasks) {
			task.cancel();
		}
		L.info("Cancel tasks, do not wait to complete.");
		// Clearing after cancelling also sets runningCount to 0 and empties the pending queue, so
		// no further runnable is posted.
		manager.clearTasks();

		if (listener != null) {
			listener.onStopped();
		}
	}
}
