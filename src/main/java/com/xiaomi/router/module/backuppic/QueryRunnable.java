/*
 * Carries one uploaded-status query. run() asks the duplicate checker to check the input files
 * against the file info store and uploader. The QueryCallback it creates reads this object's
 * listener, files and onlyByLocal flag to report the result.
 */
package com.xiaomi.router.module.backuppic;

import java.util.List;

class QueryRunnable implements Runnable {
    final BackupManager manager;
    final List inputFiles;
    final BackupManager.BackupResultListener listener;
    final boolean onlyByLocal;

    QueryRunnable(final BackupManager manager,
                  final List inputFiles,
                  final BackupManager.BackupResultListener listener,
                  final boolean onlyByLocal) {
        this.manager = manager;
        this.inputFiles = inputFiles;
        this.listener = listener;
        this.onlyByLocal = onlyByLocal;
    }

    @Override
    public void run() {
        manager.duplicateChecker.queryUploadedStatus(
                manager.fileInfoStore,
                manager.uploader,
                inputFiles,
                new QueryCallback(this), onlyByLocal);
    }
}
