/*
 * Holds the values of one progress update so the upload callback receives them on the caller's
 * Handler. The values are captured when the object is built because the posted run happens later.
 */
package com.xiaomi.router.backup.upload;

class UploadManager$6$3 implements Runnable {
	final UploadManager$6 outer;
	final String detail;
	final long uploaded;
	final long total;
	final int percent;

	UploadManager$6$3(UploadManager$6 anon, long uploadedBytes, long totalBytes, int progress, String progressDetail) {
		outer = anon;
		uploaded = uploadedBytes;
		total = totalBytes;
		percent = progress;
		detail = progressDetail;
	}

	@Override
	public void run() {
		outer.callback.onProgress(uploaded, total, percent, detail);
	}
}
