/*
 * Receives the events for one file's upload. On success it updates the backup manager's stored
 * file info with the current time and marks the file uploaded in the duplicate checker. Each
 * outcome reaches the listeners through notifier runnables posted to the manager's main handler.
 * onFileDone is called directly on the callback's own thread, so it can run before the posted
 * notifiers do.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

class BackupUploadCallback implements UploadManager.UploadCallback {
    final BackupManager manager;
    final String file;
    final String hash;

    BackupUploadCallback(final BackupManager manager, final String file, final String hash) {
        this.manager = manager;
        this.file = file;
        this.hash = hash;
    }

    @Override
    public void onProgress(long transferredSize, long totalSize, int progress, String speed) {
    }

    @Override
    public void onSuccess(final String str) {
        // Success is decided by the code parsed from the raw response text. A non-success code
        // still reaches the listeners through the notifier posted below.
        int code = manager.parseResponseCode(str);
        boolean successful = manager.isSuccessCode(code);
        if (successful) {
            manager.fileInfoStore.updateFileInfo(file, hash, System.currentTimeMillis(),
                    manager.getCallback(), true);
            manager.duplicateChecker.markUploaded(file);
        } else {
            MyLog.warn("failed to upload {} {} , response {}", hash, file, str);
        }

        manager.getMainHandler().post(new UploadResultNotifier(this, successful, code, str));
        manager.onFileDone(file, successful);

    }

    @Override
    public void onBegin() {

        manager.getMainHandler().post(new OnBeginNotifier(this));
    }

    @Override
    public void onFail(final Exception e) {

        // The fail notifier is posted before the error notifier, so the file is reported as not
        // uploaded before the error is reported.
        MyLog.warn("backup task onFailed {}", e);
        manager.getMainHandler().post(new UploadFailNotifier(this));
        manager.onFileDone(file, false);
        manager.getMainHandler().post(new UploadErrorNotifier(this, e));
    }

    @Override
    public void onDuplicate() {
        // no-op
    }
}
