/*
 * Stop listener that, once the old engine has stopped, clears the backing-up state and then starts
 * a new engine. The reset comes before startEngine. The stop-started notification is ignored.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$27 implements BackupManager$OnStopBackupListener {
    final BackupFacade facade;

    BackupFacade$27(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void onStopStarted(boolean stoppedSettingsSiblings) {
    }

    @Override
    public void onStopCompleted(boolean realStopped) {
        L.debug("start a new engine on old one stopped");
        this.facade.resetBackingUp();
        this.facade.startEngine();
    }
}
