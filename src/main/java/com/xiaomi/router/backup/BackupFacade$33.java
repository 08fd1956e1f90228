/*
 * Work-done listener that restarts the backup engine with both flags false, whatever the done flag
 * says.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$33 implements BackupManager$OnWorkDoneListener {
    final BackupFacade facade;

    BackupFacade$33(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void onWorkDone(boolean done) {
        L.debug("restart backup after local records deleted %B", done);
        this.facade.startBackupEngine(false, false);
    }
}
