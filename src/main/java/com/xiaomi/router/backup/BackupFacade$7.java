/*
 * Maps an upload-status check onto support outcomes. Any result, whatever the lists hold, means
 * supported. The datacenter-API-not-exist error code means the API is missing, and every other
 * code is passed on as a failed check.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.upload.UploadManager$OnUploadedStatusListener;

import java.util.List;

class BackupFacade$7 implements UploadManager$OnUploadedStatusListener {
	final BackupFacade facade;
	final BackupFacade$OnCheckSupportedListener listener;

	BackupFacade$7(BackupFacade facade, BackupFacade$OnCheckSupportedListener onCheckSupportedListener) {
		this.facade = facade;
		this.listener = onCheckSupportedListener;
	}

	@Override
	public void onResult(List<String> exists, List<String> nonExists) {
		this.listener.onSupported();
	}

	@Override
	public void onError(int code) {
		if (code == RouterError.ERROR_DATACENTER_API_NOT_EXIST.getCode()) {
			this.listener.onApiNotExist();
		} else {
			this.listener.onCheckFailed(code);
		}
	}
}
