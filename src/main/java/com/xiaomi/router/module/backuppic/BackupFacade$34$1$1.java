/*
 * Answer to the re-backup question: yes runs doBackup(false), while no treats the upload as done
 * by calling finishUpload with the stored lister and rebackup flag.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$34$1$1 implements BackupFacade$OnAnswer {
	final BackupFacade$34$1 outer;

	BackupFacade$34$1$1(BackupFacade$34$1 outer) {
		this.outer = outer;
	}

	@Override
	public void onYes() {
		outer.outer.facade.doBackup(false);
	}

	@Override
	public void onNo() {
		L.info("busy, regard as finished.");
		outer.outer.finishUpload(outer.lister, outer.rebackup);
	}
}
