/*
 * Drives one transfer request through its status values. The public queue, delete, start, pause
 * and requestCancel calls hand the controller to TransferService, which calls back into the
 * protected methods that change status, start or stop the worker thread, and update the store and
 * dispatcher. The dispatcher calls startTransfer, which creates a TransferThread with this
 * controller as its callback; that thread reports start, progress and finish through the
 * TaskCallback methods. The started flag and the thread field are shared state: stopThread, and
 * any status that Status.isStarted rejects, clear the flag so a later startTransfer can build a
 * fresh thread.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;
import android.util.Log;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.file.transfer.EmptyStore;
import com.xiaomi.router.file.transfer.Helpers;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferVisitable;

public abstract class TransferController<T extends TransferRequest> implements TransferVisitable, TransferThread$TaskCallback {
    protected Context context;
    protected T request;
    protected TransferDispatcher dispatcher;
    private TransferThread thread;
    /**
     * Store calls go to an EmptyStore until setStore supplies another store.
     */
    protected ITransferStore store = new EmptyStore();
    /**
     * True from a successful startTransfer until stopThread runs or updateStatus applies a status
     * that Status.isStarted rejects.
     */
    private boolean started = false;

    public TransferController(T request) {
        this.context = request.getContext();
        this.request = request;
        this.dispatcher = request.dispatcher;
    }

    protected void setStore(ITransferStore store) {
        this.store = store;
    }

    /**
     * Returns true when the controller is already started, without making a second thread. It also
     * returns true when canStart allows a start; only in that case is a new TransferThread created
     * and the request marked not completed. A false result tells the dispatcher not to add the
     * controller to its active deque.
     */
    protected boolean startTransfer(long now) {
        boolean ret = true;
        if(!this.started) {
            if(this.canStart(now)) {
                this.started = true;
                this.thread = new TransferThread(this.request.getContext(), this.request, this.request.task, this);
                this.thread.start();
                this.request.setCompleted(false);
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Statuses 3 and 23 never start, and 1, 2 and 5 start. Status 4 starts only when
     * Helpers.isWifiNameEmpty returns false, and any other status does not start.
     */
    private boolean canStart(long now) {
        boolean ret = false;
        if(!this.started && this.request.getStatus() != 3 && this.request.getStatus() != 23) {
            switch(this.request.getStatus()) {
                case 1:
                case 2:
                    ret = true;
                    break;
                case 4:
                    ret = !Helpers.isWifiNameEmpty();
                    break;
                case 5:
                    ret = true;
            }
        }

        return ret;
    }

    public T getRequest() {
        return this.request;
    }

    /**
     * Each public command reads the current status first and skips the TransferService call when
     * that status is one of the listed values; here those are 3 and 20.
     */
    public final void queue() {
        int status = this.request.getStatus();
        if(status != 3 && status != 20) {
            TransferService.queue(this.context, this);
        }

    }

    public final void delete() {
        int status = this.request.getStatus();
        if(status != 6 && status != 20) {
            TransferService.delete(this.context, this);
        }

    }

    public final void start() {
        int status = this.request.getStatus();
        if(status != 2 && status != 1 && status != 20) {
            TransferService.start(this.context, this);
        }
    }

    public final void pause() {
        int status = this.request.getStatus();
        if(status != 22) {
            TransferService.pause(this.context, this);
        }
    }

    public final void requestCancel() {
        int status = this.request.getStatus();

        if(status != 23 && status != 20) {
            TransferService.cancel(this.context, this);
        }
    }

    /**
     * The status is set to 22 before stopThread, so the notification sent from stopThread already
     * reports 22.
     */
    protected void onPaused(boolean transferAborted) {
        this.setStatus(22);
        this.stopThread();
    }

    /**
     * Resetting the byte count makes getProgress fall back to 0. Because canStart refuses 23,
     * dispatch will not restart this controller until its status changes.
     */
    protected void cancelTask() {
        setStatus(23);
        this.request.setTransferredBytes(0);
        this.stopThread();
    }

    /**
     * Moves the request back to status 1 only when Status reports it neither started nor queued,
     * so a running or queued transfer keeps its status.
     */
    protected void requeue() {
        if(!Status.isStarted(this.request.getStatus()) && !Status.isQueued(this.request.getStatus())) {
            this.setStatus(1);
            this.notifyStatus();
        }
    }

    /**
     * Clearing started lets the next startTransfer build a new thread. Speed is zeroed so
     * listeners do not see a stale rate.
     */
    protected void stopThread() {
        if(this.thread != null) {
            this.thread.cancel();
        }
        this.started = false;
        this.request.setSpeed(0);
        this.notifyStatus();
    }

    protected void abort() {
        this.setStatus(6);
        this.stopThread();
    }

    /**
     * Routes the request by its new status. Statuses that Status.isQueued accepts get the current
     * time as offset, are removed from the store and move to the dispatcher's finished deque.
     * Statuses 1 and 2 are only removed from the store. Other statuses, except 22, are removed
     * from the store and freed from the active deque through resumeOnNetwork, unless they are
     * rejected or suspended on a non-resumable request. Status 22 and those rejected or suspended
     * non-resumable cases are saved with store.update and dropped from every dispatcher deque.
     */
    protected void updateStatus(int status) {
        if(!Status.isStarted(status)) {
            this.started = false;
        }

        this.setStatus(status);
        if(Status.isQueued(status)) {
            this.request.setOffset(System.currentTimeMillis());
            this.store.remove(this.request);
            this.dispatcher.moveToFinished(this);
        } else if(status != 22 && (!Status.isRejected(status) && !Status.isSuspended(status) || this.request.isResumable())) {
            if(2 == status || 1 == status) {
                this.store.remove(this.request);
            } else {
                this.store.remove(this.request);
                this.dispatcher.resumeOnNetwork(this, true);
            }
        } else {
            this.store.update(this.request);
            this.dispatcher.remove(this, true);
        }

        this.notifyStatus();
    }

    /**
     * Logs the transition using Status.getStatusText, reading the old status before the new one is
     * written.
     */
    protected void setStatus(int status) {
        Log.i("TransferManager", String.format(" status change %s -> %s ", new Object[]{Status.getStatusText(this.context, this.request.getStatus()), Status.getStatusText(this.context, status)}));
        this.request.setStatus(status);
    }

    @Override
    public void onStarted() {
        TransferService.changeStatus(this.context, this, 2);
        this.notifyStatus();
    }

    @Override
    public void onProgress(long bytes, long total, long speed) {
        // The thread's figures are copied into the request before notifying, so TransferService
        // and the listeners read current values.
        this.request.setTransferredBytes(bytes);
        this.request.setTotalBytes(total);
        this.request.setSpeed(speed);
        TransferService.notifyProgress(this.context, this);
        this.request.listeners.onProgress(this, bytes, total);
    }

    @Override
    public void onFinished(int status, int errCode, String errMsg) {
        if(TransferManager.debug) {
            MyLog.debug("{} onFinished : {} {}", "TransferManager", Status.getStatusText(XMRouterApplication.appContext, status), errMsg);
        }

        // The error code is kept in the request's priority field and the error message in its path
        // field; TransferService then applies the final status.
        this.request.setPriority(errCode);
        this.request.setPath(errMsg);
        TransferService.changeStatus(this.context, this, status);
    }

    protected void notifyStatus() {
        this.request.listeners.onStatusChanged(this, this.getRequest().getStatus());
    }

    public String getType() {
        return "";
    }

    public int getProgress(int totalProgress) {
        long contentLength = this.getRequest().getTotalBytes();
        // Scales the transferred bytes to totalProgress and caps the result at 99 percent of it.
        // For example, totalProgress 100 with 50 of 200 bytes gives min(99, 25) = 25, a full 200
        // of 200 gives 99, and a total of zero gives 0. The product is computed as a long before
        // the cast to int.
        return Math.min(totalProgress * 99 / 100, contentLength > 0L?(int)(totalProgress * this.getRequest().getTransferredBytes() / contentLength):0);
    }

    public boolean supportsResume() {
        return false;
    }

    public int getPriority() {
        return 0;
    }

    public String getSizeText() {
        return StringFormatUtils.formatSize(this.getRequest().getTotalBytes());
    }
}
