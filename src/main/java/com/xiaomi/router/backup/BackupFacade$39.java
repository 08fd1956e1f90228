package com.xiaomi.router.backup;

/**
 * Calls backupManager.finishWork when work is done, whatever the upload-limit flag says.
 */
class BackupFacade$39 implements BackupManager$OnWorkDoneListener {
	final BackupFacade facade;

	BackupFacade$39(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onWorkDone(boolean failedAsUploadLimited) {
		facade.backupManager.finishWork();
	}
}
