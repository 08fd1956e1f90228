/*
 * Acts on the result of a router directory existence query. When every queried directory exists,
 * it goes straight to creating or reusing the backup manager with the captured flag. Otherwise it
 * asks, through askRouterDirectoryDeleted, whether to back up again. The answer then chooses
 * between that same creation step and an error report.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.backup.helpers.DirectoryExistenceQuerier$OnDirectoryExistenceListener;
import com.xiaomi.router.backup.helpers.L;

import java.util.Map;
import java.util.Set;

class BackupFacade$22 implements DirectoryExistenceQuerier$OnDirectoryExistenceListener {
    final BackupFacade facade;
    final boolean reuseManager;

    BackupFacade$22(BackupFacade backupFacade, boolean z) {
        this.facade = backupFacade;
        this.reuseManager = z;
    }

    @Override
    public void onResult(Set<String> set, Map<String, Boolean> infos) {
        if (DirectoryExistenceQuerier.allExist(set, infos)) {
            L.debug("all directories existed");
            this.facade.createOrReuseManager(this.reuseManager);
            return;
        }
        L.debug("not all directories existed, to ask caller if re-backup");
        this.facade.askRouterDirectoryDeleted(new BackupFacade$22$1(this));
    }
}
