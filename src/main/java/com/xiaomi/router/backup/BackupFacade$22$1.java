/*
 * Answer to the deleted-directory question. Accepting creates or reuses the backup manager
 * according to the parent's reuseManager flag. Rejecting reports error 14 with "not answered" to
 * the facade's error handler.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$22$1 implements BackupFacade$OnAnswer {
    final BackupFacade$22 parent;

    BackupFacade$22$1(BackupFacade$22 backupFacade$22) {
        this.parent = backupFacade$22;
    }

    @Override
    public void onAccept() {
        this.parent.facade.createOrReuseManager(this.parent.reuseManager);
    }

    @Override
    public void onReject() {
        L.warn("busy, is asking.");
        this.parent.facade.errorHandler.onErrorReported(14, "not answered");
    }
}
