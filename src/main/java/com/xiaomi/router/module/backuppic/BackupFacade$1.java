/*
 * No-op progress listener whose file-count and byte-count callbacks both ignore every argument and
 * return at once.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.module.backuppic.upload.OnBackupProgressListener;

final class BackupFacade$1 implements OnBackupProgressListener {
	BackupFacade$1() {
	}

	@Override
	public void onBackupProgress(int processed, int failed, int total) {
	}

	@Override
	public void onBackupBytesProgress(long processed, long total) {
	}
}
