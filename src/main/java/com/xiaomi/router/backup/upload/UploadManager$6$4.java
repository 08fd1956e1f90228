/*
 * Delivers the raw result string of a finished upload to the callback on the caller's Handler.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$6$4 implements Runnable {
	final UploadManager$6 outer;
	final String result;

	UploadManager$6$4(UploadManager$6 anon, String uploadResult) {
		outer = anon;
		result = uploadResult;
	}

	@Override
	public void run() {
		outer.callback.onSuccess(result);
	}
}
