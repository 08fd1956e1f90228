/*
 * Handles the duplicate-download dialog being cancelled in the same way as declining it. It
 * reports the duplicate-URL error to the current task's callback, if one is set, then starts the
 * next pending task, if any.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.RouterError;

class DownloadQueue$1$3 implements DialogInterface.OnCancelListener {
    final DownloadQueue$1 parent;

    DownloadQueue$1$3(DownloadQueue$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (DownloadQueue.current.callback != null) {
            DownloadQueue.current.callback.onError(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
        }
        // The queue advances even on cancel, so a dismissed dialog does not stall the pending
        // tasks.
        DownloadQueue.current = DownloadQueue.pending.poll();
        if (DownloadQueue.current != null) {
            DownloadQueue.startCurrent();
        }
    }
}
