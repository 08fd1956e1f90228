/*
 * Upload result handler bound to the looper of the given Handler. It also carries the task it
 * reports on, which is set after the task is built.
 */
package com.xiaomi.router.backup.upload;

import android.os.Handler;

import com.xiaomi.router.common.network.upload.UploadResultHandler;

class UploadManager$MyUploadHandler extends UploadResultHandler {
	protected TaggedUploadTask task;

	public UploadManager$MyUploadHandler(Handler handler) {
		super(handler.getLooper());
	}

	public void setTask(TaggedUploadTask uploadTask) {
		task = uploadTask;
	}

	public TaggedUploadTask getTask() {
		return task;
	}
}
