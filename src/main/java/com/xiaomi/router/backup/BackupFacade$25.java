/*
 * Stop listener that clears the facade's backing-up state when stopping completes and then calls
 * the optional OnStopped callback. The reset always runs before that callback.
 */
package com.xiaomi.router.backup;

class BackupFacade$25 implements BackupManager$OnStopBackupListener {
    final BackupFacade facade;
    final BackupFacade$OnStopped onStopped;

    BackupFacade$25(BackupFacade backupFacade, BackupFacade$OnStopped onStopped) {
        this.facade = backupFacade;
        this.onStopped = onStopped;
    }

    @Override
    public void onStopStarted(boolean stoppedSettingsSiblings) {
    }

    @Override
    public void onStopCompleted(boolean realStopped) {
        this.facade.resetBackingUp();
        if (this.onStopped != null) {
            this.onStopped.onStopped();
        }
    }
}
