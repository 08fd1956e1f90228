package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;

/**
 * Continues backup after initialization, passing retry to either path.
 */
class BackupFacade$38 implements BackupFacade$OnInitializedListener {
    final BackupFacade facade;
    final boolean retry;

    BackupFacade$38(BackupFacade facade, boolean retry) {
        this.facade = facade;
        this.retry = retry;
    }

    @Override
    public boolean onInitialized(BackupPreparer backupPreparer, BackupCommonSettings settings) {
        // If checkPreparerCanBackup passes, pending backups start directly; otherwise the host is
        // asked first. This method always returns false.
        if (facade.checkPreparerCanBackup(backupPreparer, settings)) {
            facade.startPendingBackups(retry);
        } else {
            facade.askInteractive(retry, 2, 13);
        }
        return false;
    }

    @Override
    public void onInitializeFailed(BackupPreparer backupPreparer, BackupCommonSettings commonSettings, RouterError error) {

    }
}
