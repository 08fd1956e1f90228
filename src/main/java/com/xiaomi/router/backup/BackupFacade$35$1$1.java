/*
 * Answer to the deleted-directory question raised after listing. Accepting calls
 * createOrReuseManager with reuse false. Rejecting treats the listing as finished by calling
 * onFilesListed with the saved lister and force flag.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$35$1$1 implements BackupFacade$OnAnswer {
    final BackupFacade$35$1 parent;

    BackupFacade$35$1$1(BackupFacade$35$1 backupFacade$35$1) {
        this.parent = backupFacade$35$1;
    }

    @Override
    public void onAccept() {
        this.parent.parent.facade.createOrReuseManager(false);
    }

    @Override
    public void onReject() {
        L.debug("busy, regard as finished.");
        this.parent.parent.onFilesListed(this.parent.lister, this.parent.force);
    }
}
