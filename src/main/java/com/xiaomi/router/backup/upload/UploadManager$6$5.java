/*
 * Delivers an upload failure reason to the callback on the caller's Handler.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$6$5 implements Runnable {
	final UploadManager$6 outer;
	final String reason;

	UploadManager$6$5(UploadManager$6 anon, String failReason) {
		outer = anon;
		reason = failReason;
	}

	@Override
	public void run() {
		outer.callback.onFailure(reason);
	}
}
