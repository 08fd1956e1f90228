/*
 * Reports on the caller's Handler that the file was skipped because it is already uploading or
 * waiting.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$UploadRunnable$1 implements Runnable {
	final UploadManager$UploadRunnable outer;

	UploadManager$UploadRunnable$1(UploadManager$UploadRunnable uploadRunnable) {
		outer = uploadRunnable;
	}

	@Override
	public void run() {
		outer.callback.onDuplicate();
	}
}
