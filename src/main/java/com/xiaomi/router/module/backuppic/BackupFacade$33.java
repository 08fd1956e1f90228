/*
 * Forwards upload counts and uploaded bytes to the facade's progress listener, and each callback
 * first calls checkMainLooper. An update is dropped while its matching total, totalCount or
 * totalBytes, is still zero.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.module.backuppic.upload.OnUploadQuantityListener;

class BackupFacade$33 implements OnUploadQuantityListener {
	final BackupFacade facade;

	BackupFacade$33(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onQuantityChanged(int backed, int failed) {
		facade.checkMainLooper();
		if (failed != 0) {
			L.debug("onBackupNum {} files, {} failed, totally {} files", Integer.valueOf(backed), Integer.valueOf(failed), Integer.valueOf(facade.totalCount));
		}
		// With totalCount at 0 no update is sent, so the listener never sees something like 3 of
		// 0.
		if (facade.totalCount != 0) {
			facade.progressListener.onBackupProgress(backed, failed, facade.totalCount);
		}
	}

	@Override
	public void onBytesUploaded(long bytes) {
		facade.checkMainLooper();
		if (facade.totalBytes != 0L) {
			facade.progressListener.onBackupBytesProgress(bytes, facade.totalBytes);
		}
	}
}
