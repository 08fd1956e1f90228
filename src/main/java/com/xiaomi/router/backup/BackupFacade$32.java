/*
 * Stopped callback that only clears the facade's backingUp flag, without calling resetBackingUp.
 */
package com.xiaomi.router.backup;

class BackupFacade$32 implements BackupFacade$OnStopped {
    final BackupFacade facade;

    BackupFacade$32(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void onStopped() {
        this.facade.backingUp = false;
    }
}
