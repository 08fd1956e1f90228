/*
 * Work-done callback that calls BackupFacade.access$7000 with two false flags, whatever the
 * result.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$32 implements BackupManager$OnWorkDoneListener {
	final BackupFacade facade;

	BackupFacade$32(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onWorkDone(boolean result) {
		L.info("restart backup after local records deleted {}", Boolean.valueOf(result));
		BackupFacade.access$7000(facade, false, false);
	}
}
