/*
 * Receives download callbacks for one DownloadTask. While progress notification is on, each
 * progress tick replaces notification 1 with a percentage. Success or failure is handed to the
 * checker's onDownloadComplete along with the task's URL and temporary file name.
 */
package com.xiaomi.router.common;

import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.network.NetworkUtils;

class DownloadProgressListener implements NetworkUtils.OnDownloadProgress {

    final DownloadTask task;

    DownloadProgressListener(DownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // A zero total is skipped to avoid dividing by zero. For example, 512 of 2048 bytes gives
        // 100*512/2048 = 25; the product is computed in long, so it doesn't overflow on large
        // files.
        if (task.notifyProgress && total != 0) {
            int percent = (int) (100 * downloaded / total);
            String tips = task.checker.activity.getString(R.string.upgrade_downloading_percent, percent);
            NotificationUtils.showProgressNotification(
                    new Intent(), task.checker.activity, null,
                    task.checker.activity.getString(R.string.upgrade_download_in_progress),
                    tips, false, false, 1
            );
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        task.checker.onDownloadComplete(task.url, task.fileName,
                task.notifyProgress, true);
    }

    @Override
    public void onFailure() {
        task.checker.onDownloadComplete(task.url, task.fileName,
                task.notifyProgress, false);

    }
}
