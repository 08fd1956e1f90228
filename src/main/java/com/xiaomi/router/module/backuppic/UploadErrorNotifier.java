/*
 * Runs on the main handler after an upload failure and maps the exception to one of the error
 * listener's codes before reporting it.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.network.upload.UploadResultHandler;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;

class UploadErrorNotifier implements Runnable {
    final BackupUploadCallback callback;
    final Exception exception;

    UploadErrorNotifier(final BackupUploadCallback callback, final Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        BackupManager.ErrorListener errorListener = callback.manager.errorListener;
        // With no error listener set, nothing is reported.
        if (errorListener != null) {
            // The checks use instanceof in order, so subclasses match too. Any other exception,
            // including null, stays UNKNOWN_ERROR.
            int errorInfo = BackupManager.ErrorListener.UNKNOWN_ERROR;
            if (exception instanceof FileNotFoundException) {
                errorInfo = BackupManager.ErrorListener.FILE_NOT_FOUND_WHILE_UPLOAD;
            } else if (exception instanceof UploadResultHandler.HttpException) {
                errorInfo = BackupManager.ErrorListener.HTTP_RESPONSE_NOT_OK;
            } else if (exception instanceof SocketTimeoutException) {
                errorInfo = BackupManager.ErrorListener.SOCKET_TIMEOUT;
            }
            errorListener.onError(errorInfo, exception);
        }

    }
}
