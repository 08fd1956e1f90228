/*
 * Checks the directory-existence result for router directories. If every queried directory exists,
 * the outer finishUpload completes with the stored lister and rebackup flag. Otherwise the caller
 * is asked through BackupFacade.access$6400. BackupFacade$34$1$1 then either starts a fresh backup
 * or finishes the upload.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.module.backuppic.filelister.FilesLister;
import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier$OnDirectoryExistenceListener;
import com.xiaomi.router.backup.helpers.L;

import java.util.Map;
import java.util.Set;

class BackupFacade$34$1 implements DirectoryExistenceQuerier$OnDirectoryExistenceListener {
	final BackupFacade$34 outer;
	final FilesLister lister;
	final boolean rebackup;

	BackupFacade$34$1(BackupFacade$34 outer, FilesLister lister, boolean rebackup) {
		this.outer = outer;
		this.lister = lister;
		this.rebackup = rebackup;
	}

	@Override
	public void onExistenceResult(Set<String> dirs, Map<String, Boolean> dirsExistence) {
		if (DirectoryExistenceQuerier.allExisted(dirs, dirsExistence)) {
			L.info("router directories existed, not surprising");
			outer.finishUpload(lister, rebackup);
			// The return keeps the question from being asked once finishUpload has already run.
			return;
		}
		L.info("router directories NOT existed, to ask caller if re-backup");
		BackupFacade.access$6400(outer.facade, new BackupFacade$34$1$1(this));
	}
}
