/*
 * Tells the event listener on the main handler that a file's upload failed, passing its path and
 * hash.
 */
package com.xiaomi.router.module.backuppic;

class UploadFailNotifier implements Runnable {

    final BackupUploadCallback callback;

    UploadFailNotifier(final BackupUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.eventListener.onFileUploaded(callback.file, callback.hash, false);
    }
}
