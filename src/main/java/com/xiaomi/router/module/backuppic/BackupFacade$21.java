/*
 * Checks the directory-existence result before backing up. If every queried directory exists, it
 * calls doBackup directly with the stored rebackup flag. Otherwise it asks through
 * BackupFacade.access$6400 and lets BackupFacade$21$1 act on the answer.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier$OnDirectoryExistenceListener;
import com.xiaomi.router.backup.helpers.L;

import java.util.Map;
import java.util.Set;

class BackupFacade$21 implements DirectoryExistenceQuerier$OnDirectoryExistenceListener {
	final BackupFacade facade;
	final boolean rebackup;

	BackupFacade$21(BackupFacade facade, boolean rebackup) {
		this.facade = facade;
		this.rebackup = rebackup;
	}

	@Override
	public void onExistenceResult(Set<String> dirs, Map<String, Boolean> dirsExistence) {
		if (DirectoryExistenceQuerier.allExisted(dirs, dirsExistence)) {
			L.info("all directories existed");
			facade.doBackup(rebackup);
			// The return stops the question path from also running after a direct backup has
			// started.
			return;
		}
		L.info("not all directories existed, to ask caller if re-backup");
		BackupFacade.access$6400(facade, new BackupFacade$21$1(this));
	}
}
