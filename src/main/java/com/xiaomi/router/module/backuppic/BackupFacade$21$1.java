/*
 * Answer to the re-backup question: yes runs doBackup with the outer rebackup flag, while no
 * reports code 123462 to the facade's error handler.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$21$1 implements BackupFacade$OnAnswer {
	final BackupFacade$21 outer;

	BackupFacade$21$1(BackupFacade$21 outer) {
		this.outer = outer;
	}

	@Override
	public void onYes() {
		outer.facade.doBackup(outer.rebackup);
	}

	@Override
	public void onNo() {
		L.warn("busy, is asking.");
		outer.facade.errorHandler.reportError(123462, "not answered");
	}
}
