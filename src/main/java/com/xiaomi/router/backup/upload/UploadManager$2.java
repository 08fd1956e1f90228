/*
 * Runnable posted by reset that clears the manager's task lists, progress map, counters and
 * pending queue.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$2 implements Runnable {
	final UploadManager manager;

	UploadManager$2(UploadManager uploadManager) {
		manager = uploadManager;
	}

	@Override
	public void run() {
		manager.clearTasks();
	}
}
