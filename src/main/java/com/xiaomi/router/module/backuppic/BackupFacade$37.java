/*
 * Releases the facade's backup manager once it reports its work done, whether or not a pending run
 * was scheduled.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$37 implements BackupManager$OnWorkDoneListener {
    final BackupFacade facade;

    BackupFacade$37(BackupFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onWorkDone(boolean pendingScheduled) {
        facade.backupManager.release();
    }
}
