package com.xiaomi.router.backup;

class BackupFacade$19 implements BackupFacade$OnLoginResult {
    final BackupFacade facade;

    BackupFacade$19(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void onLoginResult(boolean success) {
        // A failed login reports error 13 before setting the interrupted flag.
        if (!success) {
            this.facade.errorHandler.onErrorReported(13, null);
            this.facade.interrupted = true;
        }
    }

    @Override
    public void onLoginFailed() {
        this.facade.interrupted = true;
        // Reports 12 when login is enabled, otherwise 11.
        this.facade.errorHandler.onErrorReported(this.facade.isLoginEnabled() ? 12 : 11, null);
    }
}
