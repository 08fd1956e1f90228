/*
 * Checks whether the router directories still exist after files are listed. If all of them exist,
 * the listing result goes straight to the parent's onFilesListed with the captured lister and
 * force flag. Otherwise the facade asks whether to back up again. A rejection falls back to that
 * same onFilesListed call, while an acceptance rebuilds the manager instead.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.filelister.FilesLister;
import com.xiaomi.router.backup.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.backup.helpers.DirectoryExistenceQuerier$OnDirectoryExistenceListener;
import com.xiaomi.router.backup.helpers.L;

import java.util.Map;
import java.util.Set;

class BackupFacade$35$1 implements DirectoryExistenceQuerier$OnDirectoryExistenceListener {
    final BackupFacade$35 parent;
    final FilesLister lister;
    final boolean force;

    BackupFacade$35$1(BackupFacade$35 backupFacade$35, FilesLister filesLister, boolean z) {
        this.parent = backupFacade$35;
        this.lister = filesLister;
        this.force = z;
    }

    @Override
    public void onResult(Set<String> set, Map<String, Boolean> infos) {
        if (DirectoryExistenceQuerier.allExist(set, infos)) {
            L.debug("router directories existed, not surprising");
            this.parent.onFilesListed(this.lister, this.force);
            return;
        }
        L.debug("router directories NOT existed, to ask caller if re-backup");
        this.parent.facade.askRouterDirectoryDeleted(new BackupFacade$35$1$1(this));
    }
}
