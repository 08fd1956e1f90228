package com.xiaomi.router.backup;

/**
 * The login outcome of loginOnStart: records it (error report and the interrupted flag, so a later
 * reachability change resumes the backup), then hands it on to the facade's own callback.
 */
class BackupFacade$19 implements BackupFacade$OnLoginResult {
    final BackupFacade facade;
    final BackupFacade$OnLoginResult callback;

    BackupFacade$19(BackupFacade backupFacade, BackupFacade$OnLoginResult callback) {
        this.facade = backupFacade;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(boolean success) {
        // A failed login reports error 13 before setting the interrupted flag.
        if (!success) {
            this.facade.errorHandler.onErrorReported(13, null);
            this.facade.interrupted = true;
        }
        this.callback.onLoginResult(success);
    }

    @Override
    public void onLoginFailed() {
        this.facade.interrupted = true;
        // Reports 12 when login is enabled, otherwise 11.
        this.facade.errorHandler.onErrorReported(this.facade.isLoginEnabled() ? 12 : 11, null);
        this.callback.onLoginFailed();
    }
}
