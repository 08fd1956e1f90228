/*
 * Init callback for the backup facade: once settings load, it logs the auto-backup flag and hooks
 * the service's settings and initialized listeners; on failure it only logs.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.backup.helpers.L;

class BackupStickyService$3 implements BackupFacade.BackupInitCallback {
    final BackupStickyService service;

    BackupStickyService$3(BackupStickyService service) {
        this.service = service;
    }

    @Override
    public boolean onInitialized(BackupPreparer backupPreparer, BackupCommonSettings settings) {
        L.debug("on load backup settings {}", new Object[]{BackupFacade.getInstance().getBackupSettings().isAutoBackup()});
        // The listeners are hooked only on success, so after onInitFailed neither listener path
        // reaches startFileListing.
        service.registerBackupCallbacks();
        return false;
    }

    @Override
    public void onInitFailed(BackupPreparer backupPreparer, BackupCommonSettings settings, RouterError routerError) {
        L.debug("Failed to create and prepare BackupPreparer");
    }
}
