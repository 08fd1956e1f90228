/*
 * Delayed main-thread step that BackupFacade$42 posts after a file change; it asks the facade to
 * back up pending files.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.backup.helpers.L;

class BackupFacade$42$1 implements Runnable {
    final BackupFacade$42 outer;

    BackupFacade$42$1(BackupFacade$42 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        L.info("start pending backups after file change.");
        outer.facade.backupPending(true);
    }
}
