/*
 * Answer to an interactive event: it has the facade delete local data and passes the stored
 * OnAnswer to deleteLocalData.
 */
package com.xiaomi.router.backup;

class BackupFacade$24 implements BackupFacade$InteractiveEventAnswer {
    final BackupFacade facade;
    final BackupFacade$OnAnswer answer;

    BackupFacade$24(BackupFacade backupFacade, BackupFacade$OnAnswer backupFacade$OnAnswer) {
        this.facade = backupFacade;
        this.answer = backupFacade$OnAnswer;
    }

    @Override
    public void onAnswer() {
        this.facade.deleteLocalData(this.answer);
    }
}
