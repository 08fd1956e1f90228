/*
 * Positive-button handler of the duplicate-download dialog. Instead of advancing the queue, it
 * reruns the current task pointed at the download that is already underway.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;

class DownloadQueue$1$2 implements DialogInterface.OnClickListener {
    final DownloadQueue$1 parent;
    final RouterError error;

    DownloadQueue$1$2(DownloadQueue$1 parent, RouterError routerError) {
        this.parent = parent;
        this.error = routerError;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // retry the same task with the existing download's id and conflict resolution 1
        String gid = "";
        Object obj = this.error.getData();
        // Only data of type DownloadAddManualDownloadResult supplies an id; otherwise gid keeps
        // its initial value.
        if (obj != null && (obj instanceof DownloadAddManualDownloadResult)) {
            gid = ((DownloadAddManualDownloadResult) obj).mAddOngoingDownloadInfo.id();
        }
        DownloadQueue.current.downloadId = gid;
        DownloadQueue.current.conflictResolve = 1;
        // current is not replaced here, so the same task is sent again and the pending tasks keep
        // waiting behind it.
        DownloadQueue.startCurrent();
    }
}
