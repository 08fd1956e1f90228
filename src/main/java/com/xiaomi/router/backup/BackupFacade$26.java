/*
 * Work-done listener that calls onAccept on the stored answer, if any, whatever the workDone flag
 * says. onReject is never called from here.
 */
package com.xiaomi.router.backup;

class BackupFacade$26 implements BackupManager$OnWorkDoneListener {
    final BackupFacade facade;
    final BackupFacade$OnAnswer answer;

    BackupFacade$26(BackupFacade backupFacade, BackupFacade$OnAnswer backupFacade$OnAnswer) {
        this.facade = backupFacade;
        this.answer = backupFacade$OnAnswer;
    }

    @Override
    public void onWorkDone(boolean workDone) {
        if (this.answer != null) {
            this.answer.onAccept();
        }
    }
}
