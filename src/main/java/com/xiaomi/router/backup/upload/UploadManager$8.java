/*
 * Resume step posted by resume: it fetches the upload thread handler again and clears the
 * cancelled flag so new uploads are accepted.
 */
package com.xiaomi.router.backup.upload;

import com.xiaomi.router.utils.HandlerManager;

class UploadManager$8 implements Runnable {
	final UploadManager manager;

	UploadManager$8(UploadManager uploadManager) {
		manager = uploadManager;
	}

	@Override
	public void run() {
		this.manager.handler = HandlerManager.getThreadHandler("UploadThread");
		manager.cancelled = false;
	}
}
