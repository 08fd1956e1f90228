/*
 * Receives the router's reply to adding the current download task and moves the queue forward.
 * DownloadQueue holds one task in the static current field and the rest in pending. Each outcome
 * is reported to the task's callback, or shown as a toast when there is none, and then the next
 * task is polled and started. One case is different: a duplicate-URL error on a task that asks for
 * confirmation opens a dialog and returns. The queue then stays paused on current until one of the
 * three dialog handlers retries it or moves on.
 */
package com.xiaomi.router.module.resourcesearch;

import android.widget.Toast;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.module.badge.BadgeEvent;

import de.greenrobot.event.EventBus;

final class DownloadQueue$1 implements ApiRequest.Listener<DownloadAddManualDownloadResult> {
    @Override
    public void onSuccess(DownloadAddManualDownloadResult result) {
        // With no callback, a toast on the task's own context is the only feedback.
        if (DownloadQueue.current.callback != null) {
            DownloadQueue.current.callback.onSuccess(DownloadQueue.current);
        } else {
            Toast.makeText(DownloadQueue.current.context, 2131232386, 0).show();
        }
        DownloadQueue.current = DownloadQueue.pending.poll();
        if (DownloadQueue.current != null) {
            DownloadQueue.startCurrent();
        }
        // Only a successful add hands a BadgeEvent keyed DOWNLOAD_ONGOING_COUNT, with true, to the
        // default EventBus.
        EventBus.getDefault().d(new BadgeEvent("DOWNLOAD_ONGOING_COUNT", true));
    }

    @Override
    public void onError(final RouterError error) {
        // Both duplicate variants, the plain one and the file-exists one, take the same path.
        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
            // duplicate download: ask the user whether to download it again
            if (DownloadQueue.current.confirmDuplicate) {
                // The message names the task's source. The retry handler gets the error so that it
                // can read the ongoing download's id from its data.
                new MLAlertDialog.Builder(DownloadQueue.current.context).setTitle(2131231370)
                        .setOnCancelListener(new DownloadQueue$1$3(this))
                        .setMessage(DownloadQueue.current.context.getString(2131231562, DownloadQueue.current.source))
                        .setPositiveButton(2131231409, new DownloadQueue$1$2(this, error))
                        .setNegativeButton(2131231357, new DownloadQueue$1$1(this)).create().show();
                // Returning here skips the advance below. The dialog handlers restart current or
                // move to the next pending task themselves.
                return;
            } else if (DownloadQueue.current.callback != null) {
                DownloadQueue.current.callback.onError(error);
            } else {
                Toast.makeText(DownloadQueue.current.context, 2131231522, 0).show();
            }
        } else if (DownloadQueue.current.callback != null) {
            DownloadQueue.current.callback.onError(error);
        } else {
            Toast.makeText(DownloadQueue.current.context, 2131231522, 0).show();
        }
        // Every outcome that opens no dialog reaches this advance. An empty pending queue leaves
        // current null.
        DownloadQueue.current = DownloadQueue.pending.poll();
        if (DownloadQueue.current != null) {
            DownloadQueue.startCurrent();
        }
    }
}
