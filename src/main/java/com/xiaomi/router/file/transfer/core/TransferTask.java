/*
 * Base class that pairs a stored task record with the worker thread that performs the transfer.
 * Request methods check the state and then post to TransferService, and the service later calls
 * the mark methods, which set a numeric state, stop the worker and notify the record's listeners.
 * tryStart, called by TaskQueue.schedule, creates one worker and will not create another until
 * stopWorker or a non-running status clears the started flag. Worker callbacks store progress or
 * outcome in the record and route it through TransferService, so persistence and queue changes
 * happen on the service's thread.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;
import android.util.Log;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.file.transfer.EmptyTransferListener;
import com.xiaomi.router.file.transfer.TaskAcceptor;
import com.xiaomi.router.file.transfer.TransferFileUtils;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStatus;

/**
 * @Description 传输任务
 */
public abstract class TransferTask<T extends TransferTask2> implements TaskAcceptor, TransferThread.TransferCallback {

    protected Context context;
    private TransferThread worker;
    protected T task;
    protected TaskQueue queue;
    /**
     * Starts as an EmptyTransferListener instance; TransferService replaces it with the configured
     * store only for retry-enabled tasks.
     */
    protected TaskStore store = new EmptyTransferListener();
    /**
     * True from a successful tryStart until stopWorker or a non-running status clears it; it
     * prevents a second worker from being created.
     */
    private boolean started = false;

    public TransferTask(T task) {
        this.context = task.getContext();
        this.task = task;
        this.queue = task.options;
    }


    protected void setStore(TaskStore store) {
        this.store = store;
    }

    /**
     * Returns true for a task that has already started without creating another worker. count is
     * only passed on to canStart, which does not read it. A successful start also clears the
     * record's hidden flag.
     */
    protected boolean tryStart(long count) {
        if (started) {
            return true;
        } else if (canStart(count)) {
            this.started = true;
            this.worker = new TransferThread(this.task.getContext(), this.task, this.task.worker, this);
            this.worker.start();
            this.task.setHidden(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * States 1, 2 and 5 may start, and state 4 may start only when
     * TransferFileUtils.isCurrentRouterEmpty() is false. State 3, state 23 and every other state
     * are refused.
     */
    private boolean canStart(long count) {
        if (started) {
            return false;
        }

        if (task.getState() == 3 || task.getState() == 23) {
            return false;
        }

        switch (task.getState()) {
            case 1:
            case 2:

            case 5:
                return true;
            case 4:
                if (TransferFileUtils.isCurrentRouterEmpty()) {
                    return false;
                }
                return true;

            default:
                return false;
        }

    }

    public T getTask() {
        return this.task;
    }


    /**
     * Posts nothing in state 3 or 20; the service's pauseTask then sets state 6.
     */
    public final void requestPause() {
        if (task.getState() != 3 && task.getState() != 20) {
            TransferService.pauseTransfer(this.context, this);
        }
    }

    /**
     * Posts nothing in state 6 or 20; the service's stopTask stops the worker without changing the
     * state.
     */
    public final void requestStop() {
        if (task.getState() != 6 && task.getState() != 20) {
            TransferService.stopTransfer(this.context, this);
        }
    }

    /**
     * Posts nothing in state 1, 2 or 20.
     */
    public final void requestStart() {
        if (task.getState() != 2 && task.getState() != 1 && task.getState() != 20) {
            TransferService.startTransfer(this.context, this);
        }
    }

    /**
     * Posts nothing once the task is in state 22, which deleteTask sets, so a second delete
     * request is dropped here.
     */
    public final void requestDelete() {
        if (task.getState() != 22) {
            TransferService.deleteTransfer(this.context, this);
        }
    }

    /**
     * Posts nothing in state 23 or 20.
     */
    public final void requestCancel() {
        if (task.getState() != 23 && task.getState() != 20) {
            TransferService.cancelTransfer(this.context, this);
        }
    }

    /**
     * Sets state 22 before stopping the worker, so the listener notice sent by stopWorker already
     * sees 22.
     */
    protected void markStopped(boolean paused) {
        updateStatus(22);
        stopWorker();
    }

    protected void markPaused() {
        updateStatus(23);
        this.task.setDownloadedBytes(0L);
        stopWorker();
    }

    /**
     * A running or successful task keeps its state, so a start request cannot reset a finished or
     * live transfer.
     */
    protected void markWaiting() {
        if (!TransferStatus.isRunning(task.getState()) && !TransferStatus.isSuccess(task.getState())) {
            updateStatus(1);
            notifyStatus();
        }
    }

    /**
     * Also works before any worker exists. It clears started so the next schedule may create a
     * fresh TransferThread, and it resets the last reported byte count.
     */
    protected void stopWorker() {
        if (this.worker != null) {
            this.worker.cancelTask();
        }
        this.started = false;
        this.task.setLastReportedBytes(0L);
        notifyStatus();
    }

    protected void markCancelled() {
        updateStatus(6);
        stopWorker();
    }

    /**
     * Runs on the service thread with a status reported by the worker. On success it records the
     * current time through setTotalBytes, saves and moves the task to finished. For state 22, or
     * for an error or cancel status when retry is disabled, it deletes the record and drops the
     * task from every deque. For states 1 and 2 it only saves. Any other status saves and frees
     * the active slot for rescheduling, leaving the task in pending.
     */
    protected void setStatus(int status) {
        if (!TransferStatus.isRunning(status)) {
            this.started = false;
        }
        updateStatus(status);
        if (TransferStatus.isSuccess(status)) {
            this.task.setTotalBytes(System.currentTimeMillis());
            this.store.update(this.task);
            this.queue.markFinished(this);
        } else if (status == 22 || ((TransferStatus.isError(status) || TransferStatus.isCancelled(status)) && !this.task.isRetryEnabled())) {
            this.store.delete(this.task);
            this.queue.remove(this, true);
        } else if (2 == status || 1 == status) {
            this.store.update(this.task);
        } else {
            this.store.update(this.task);
            this.queue.complete(this, true);
        }
        notifyStatus();
    }

    /**
     * Only sets the state and logs the old and new status texts; callers decide on persistence and
     * notification.
     */
    protected void updateStatus(int status) {
        Log.i("TransferManager", String.format(" status change %s -> %s ", TransferStatus.getStatusText(this.context, task.getState()), TransferStatus.getStatusText(this.context, status)));
        task.setState(status);
    }

    /**
     * Posts state 2 to the service and then notifies listeners straight away, so they may still
     * see the previous state before the post is handled.
     */
    @Override
    public void onStart() {
        TransferService.notifyStatus(this.context, this, 2);
        notifyStatus();
    }

    /**
     * Stores the numbers in the record, posts a save-and-report to the service, and also passes
     * them directly to the record's listeners.
     */
    @Override
    public void onProgress(long downloadedBytes, long fileSize, long reportedBytes) {
        this.task.setDownloadedBytes(downloadedBytes);
        this.task.setFileSize(fileSize);
        this.task.setLastReportedBytes(reportedBytes);
        TransferService.notifyProgress(this.context, this);
        this.task.listeners.onTaskProgress(this, downloadedBytes, fileSize);
    }

    /**
     * reason is stored through setProgress and desc through setPath; the status is then posted to
     * the service, where setStatus applies it.
     */
    @Override
    public void onStatus(int status, int reason, String desc) {
        if (TransferManager.logEnabled) {
            RouterLog.info("{} onFinished : {} {}", "TransferManager", TransferStatus.getStatusText(XMRouterApplication.sContext, status), desc);
        }

        this.task.setProgress(reason);
        this.task.setPath(desc);
        TransferService.notifyStatus(this.context, this, status);
    }

    protected void notifyStatus() {
        this.task.listeners.onTaskStatusChanged(this, getTask().getState());
    }

    /**
     * Scales the progress to max and caps it at 99 percent of max. For example, with max 100, 50
     * of 200 bytes gives 25, and 200 of 200 gives min(99, 100) = 99. A file size of 0 or less
     * gives 0.
     */
    public int getProgressPercent(int max) {
        long fileSize = this.getTask().getFileSize();
        return Math.min((max * 99) / 100, fileSize > 0 ? (int) ((max * this.getTask().getDownloadedBytes()) / fileSize) : 0);
    }

    public String getFormattedSize() {
        return StringFormatUtils.formatBytes(this.getTask().getFileSize());
    }

    /**
     * Fixed base values; subclasses may override them.
     */
    public String getExtra() {
        return "";
    }

    public boolean supportsResume() {
        return true;
    }

    public boolean isFinished() {
        return false;
    }

    public int getPriority() {
        return 0;
    }
}
