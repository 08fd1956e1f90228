/*
 * Main-thread step that BackupFacade$36 posts after the listed files reach the backup manager; it
 * resumes pending deletes.
 */
package com.xiaomi.router.module.backuppic;

class BackupFacade$36$1 implements Runnable {
    final BackupFacade$36 outer;

    BackupFacade$36$1(BackupFacade$36 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.facade.resumePendingDelete();
    }
}
