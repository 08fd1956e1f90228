/*
 * Handles the router's reply to submitting one stored offline task. Both outcomes persist the task
 * through OfflineVideoDao and drop its id from the service's pending set. A failure also counts
 * the attempt, then either deletes the task after too many attempts or schedules a
 * RetrySubmitRunnable 50 ms later. A success records the router's download id and a status.
 */
package com.xiaomi.router.download.service;

import android.widget.Toast;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.db.OfflineVideoDao;
import com.xiaomi.router.db.OfflineVideoDao.OfflineTask;

class SubmitCallback implements ApiRequest.ResponseCallback<DownloadAddManualDownloadResult> {

    final TaskSyncService outer;
    final OfflineTask task;

    SubmitCallback(TaskSyncService outer, OfflineTask task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public void onFailure(final RouterError routerError) {
        MyLog.info("task failed {} {} retryCount {}", routerError.toString(), task.name, task.retryCount);

        // The count is saved before the limit check. The sixth failure, with retryCount at 6,
        // deletes the task and posts no retry.
        task.retryCount++;
        OfflineVideoDao.updateTask(outer.service, task);
        outer.pendingTaskIds.remove(String.valueOf(task.id));
        // Deleting returns before any retry is posted; below the limit every failure posts a
        // runnable, though that runnable resubmits only for duplicate-URL errors.
        if (task.retryCount > 5) {
            MyLog.error("submit download task fail count exceed 5, remove");
            OfflineVideoDao.deleteTask(outer.service, task);
            return;
        }
        // resubmit on the sync thread if the router reports a duplicate url
        outer.handler.postDelayed(new RetrySubmitRunnable(this, routerError), 50);
    }

    @Override
    public void onSuccess(DownloadAddManualDownloadResult downloadAddManualDownloadResult) {
        // Only a first-attempt success shows the toast, so retried submissions succeed silently.
        if (task.retryCount == 0) {
            Toast.makeText(this.outer, R.string.download_sync_submitted, Toast.LENGTH_SHORT).show();
        }
        int taskStatus = 1;
        int downloadStatus = downloadAddManualDownloadResult.mAddOngoingDownloadInfo.downloadStatus();
        // Status defaults to 1; router status 4 maps to 2 and also resets the retry count.
        if (downloadStatus == 4) {
            taskStatus = 2;
            task.retryCount = 0;
        }
        // Set before the update so the saved row carries the router's download id.
        task.routerDownloadId = downloadAddManualDownloadResult.mAddOngoingDownloadInfo.id();
        task.status = taskStatus;
        OfflineVideoDao.updateTask(outer.service, task);
        outer.pendingTaskIds.remove(String.valueOf(task.id));
        MyLog.info(" Task submitted {} {}", task.name, task.routerDownloadId);
    }
}
