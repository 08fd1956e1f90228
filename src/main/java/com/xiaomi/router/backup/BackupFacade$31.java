/*
 * Error listener that passes each backup manager error code and its data to L.warn, then hands
 * them to the facade's handleError.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$31 implements BackupManager$OnErrorListener {
    final BackupFacade facade;

    BackupFacade$31(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void onError(int errorCode, Object data) {
        L.warn("backup onError %d, %s", errorCode, data);
        this.facade.handleError(errorCode, data);
    }
}
