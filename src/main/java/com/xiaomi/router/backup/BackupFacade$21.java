/*
 * Stop listener that clears the facade's backing-up state when stopping completes. If it was built
 * with destroyAfterStop true, it then destroys the backup manager. The stop-started notification
 * is ignored.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$21 implements BackupManager$OnStopBackupListener {
    final BackupFacade facade;
    final boolean destroyAfterStop;

    BackupFacade$21(BackupFacade backupFacade, boolean z) {
        this.facade = backupFacade;
        this.destroyAfterStop = z;
    }

    @Override
    public void onStopStarted(boolean stoppedSettingsSiblings) {
    }

    @Override
    public void onStopCompleted(boolean realStopped) {
        this.facade.resetBackingUp();
        L.debug("set backing up state to %b on stopped", false);
        if (this.destroyAfterStop) {
            // Destruction comes after resetBackingUp, so the state is cleared even when the
            // manager is torn down.
            this.facade.backupManager.destroy();
        }
    }
}
