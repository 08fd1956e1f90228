/*
 * Error handler that ignores every report and returns true for every interception query.
 */
package com.xiaomi.router.backup;

final class BackupFacade$2 implements BackupFacade$OnErrorHandler {
    @Override
    public void onErrorReported(int errorCode, Object data) {
    }

    @Override
    public boolean onErrorIntercepted(int errorCode, Object data) {
        return true;
    }
}
