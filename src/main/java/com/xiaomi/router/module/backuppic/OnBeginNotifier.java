/*
 * Reports on the main handler that one file's upload has begun, passing its path and hash to the
 * event listener.
 */
package com.xiaomi.router.module.backuppic;

class OnBeginNotifier implements Runnable {
    final BackupUploadCallback callback;

    OnBeginNotifier(final BackupUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.eventListener.onFileBegin(callback.file, callback.hash);
    }
}
