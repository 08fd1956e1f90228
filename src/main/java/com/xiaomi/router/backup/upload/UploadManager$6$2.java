/*
 * Runs the upload callback's onStart on the caller's Handler.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$6$2 implements Runnable {
	final UploadManager$6 outer;

	UploadManager$6$2(UploadManager$6 anon) {
		outer = anon;
	}

	@Override
	public void run() {
		outer.callback.onStart();
	}
}
