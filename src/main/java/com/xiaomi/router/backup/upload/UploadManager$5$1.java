/*
 * Delivers the duplicate-check result on the caller's Handler, with the original hashes and the
 * hashes that remain.
 */
package com.xiaomi.router.backup.upload;

import java.util.List;

class UploadManager$5$1 implements Runnable {
	final UploadManager$5 outer;
	final List left;

	UploadManager$5$1(UploadManager$5 anon, List list) {
		outer = anon;
		left = list;
	}

	@Override
	public void run() {
		outer.listener.onResult(outer.hashes, left);
	}
}
