/*
 * Completes a failed initialization: once common settings have loaded after the preparer failed
 * while not running, it reports onInitializeFailed to the optional listener with the preparer, the
 * facade's common settings and the original error. The settings argument itself is not read.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

class BackupFacade$14$1 implements BackupFacade$OnCommonSettingsLoadedListener {
    final BackupFacade$14 parent;
    final BackupPreparer preparer;
    final RouterError error;

    BackupFacade$14$1(BackupFacade$14 backupFacade$14, BackupPreparer backupPreparer, RouterError routerError) {
        this.parent = backupFacade$14;
        this.preparer = backupPreparer;
        this.error = routerError;
    }

    @Override
    public void onCommonSettingsLoaded(BackupCommonSettings settings) {
        if (this.parent.listener != null) {
            this.parent.listener.onInitializeFailed(this.preparer, this.parent.facade.commonSettings, this.error);
        }
    }
}
