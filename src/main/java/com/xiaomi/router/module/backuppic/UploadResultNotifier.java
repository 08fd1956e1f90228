/*
 * Delivers a server-response result on the main handler. A failure first goes to the error
 * listener, if one is set, and then every result reaches the event listener.
 */
package com.xiaomi.router.module.backuppic;

class UploadResultNotifier implements Runnable {
    final BackupUploadCallback callback;
    final boolean successful;
    final int code;
    final String str;

    UploadResultNotifier(final BackupUploadCallback callback,
                         final boolean successful,
                         final int code,
                         final String str) {
        this.callback = callback;
        this.successful = successful;
        this.code = code;
        this.str = str;
    }

    @Override
    public void run() {
        if (!successful) {
            BackupManager.ErrorListener errorListener = callback.manager.errorListener;
            if (errorListener != null) {
                errorListener.onError(
                        (code == -1) ? BackupManager.ErrorListener.UPLOAD_TO_ROUTER_FAILED : code, str);
            }
        }
        callback.manager.eventListener.onFileUploaded(callback.file, callback.hash, successful);
    }
}
