/*
 * Stop listener that either restarts or settles once the backup manager stops. If restartPending
 * is set, the flag is cleared and a new manager is created and started with the captured file
 * length cache. Otherwise the backing-up state is reset.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.FileLengthCache;
import com.xiaomi.router.backup.helpers.L;

class BackupFacade$28 implements BackupManager$OnStopBackupListener {
    final BackupFacade facade;
    final FileLengthCache cache;

    BackupFacade$28(BackupFacade backupFacade, FileLengthCache fileLengthCache) {
        this.facade = backupFacade;
        this.cache = fileLengthCache;
    }

    @Override
    public void onStopStarted(boolean stoppedSettingsSiblings) {
    }

    @Override
    public void onStopCompleted(boolean realStopped) {
        if (this.facade.restartPending) {
            // Clearing the flag before createManagerAndStart keeps a later stop from restarting
            // again unless the flag is set anew.
            this.facade.restartPending = false;
            L.debug("create backup manager and start backup");
            this.facade.createManagerAndStart(this.cache, false);
            return;
        }
        L.debug("reset backing up state");
        this.facade.resetBackingUp();
    }
}
