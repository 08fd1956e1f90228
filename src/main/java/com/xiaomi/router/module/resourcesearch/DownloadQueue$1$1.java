/*
 * Negative-button handler of the duplicate-download dialog. It reports the duplicate-URL error to
 * the current task's callback, if one is set, then moves to the next pending task and starts it.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.RouterError;

class DownloadQueue$1$1 implements DialogInterface.OnClickListener {
    final DownloadQueue$1 parent;

    DownloadQueue$1$1(DownloadQueue$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DownloadQueue.current.callback != null) {
            DownloadQueue.current.callback.onError(RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL);
        }
        // poll returns null on an empty queue, which leaves current null and the queue idle.
        DownloadQueue.current = DownloadQueue.pending.poll();
        if (DownloadQueue.current != null) {
            DownloadQueue.startCurrent();
        }
    }
}
