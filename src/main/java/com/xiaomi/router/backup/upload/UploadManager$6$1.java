/*
 * Posts the "Not wifi network" failure to the upload callback on the caller's Handler.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$6$1 implements Runnable {
	final UploadManager$6 outer;

	UploadManager$6$1(UploadManager$6 anon) {
		outer = anon;
	}

	@Override
	public void run() {
		outer.callback.onFailure("Not wifi network");
	}
}
