/*
 * Base state and control logic for one transfer. Control calls either change the status at once
 * or, while the transfer is running, only record a pendingCommand for later handling. execute asks
 * canExecute whether the transfer may run and, if so, marks it running, sets status 2 and starts a
 * TransferThread on this info. changeStatus sets dirty and logs only when the status really
 * changes, and getScaledProgress turns progress over totalSize into a value on the caller's scale.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.util.Log;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.StringFormatUtils;

public abstract class TransferInfo implements Transfer {
    /**
     * -1 until setId assigns an id.
     */
    protected long id = -1;
    protected String name;
    protected String displayPath;
    protected int type;
    protected long totalSize;
    protected long downloadedSize;
    protected long progress;
    protected boolean checked;
    protected String message;
    protected long speed = -1;
    /**
     * Starts at 1, a status that canExecute accepts.
     */
    protected int status = 1;

    // 10 = pause, 11 = resume, 12 = delete, -1 = none
    volatile protected int pendingCommand;

    /**
     * Set by execute before the thread starts; while it is true, execute starts nothing and still
     * returns true.
     */
    protected volatile boolean running = false;
    protected long createTime;

    protected TransferTask task;
    protected TransferListenerChain listeners;

    // mark the info is dirty
    protected volatile boolean dirty = true;

    protected Context context;

    public TransferInfo(Context context) {
        this.context = context;
        listeners = new TransferListenerChain();
    }

    /**
     * Binds the request's task back to this info, so request.task must be non-null; the request's
     * listener is first in the chain, and the creation time is taken now.
     */
    public TransferInfo(TransferRequest request) {
        context = request.context;
        displayPath = request.path;
        totalSize = request.size;
        createTime = System.currentTimeMillis();

        this.task = request.task;
        this.task.setInfo(this);

        listeners = new TransferListenerChain();
        listeners.add(request.listener);
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Records delete (12) as the pending command without changing the status.
     */
    protected void markDeleteRequested() {
        pendingCommand = 12;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Any status for which Status.isFinished is false becomes 23; a finished status is only
     * logged.
     */
    protected void cancel() {
        if (!Status.isFinished(status)) {
            changeStatus(23);
        } else {
            Log.e("TransferManger", "cannot cancel  on status : " + Status.getDescription(context, status));
        }
    }

    /**
     * Moves to status 1 unless the status is 2 or 20, in which case the call is only logged.
     */
    protected void start() {
        if (status != 2 && status != 20) {
            changeStatus(1);
        } else {
            Log.e("TransferManger", "cannot start  on status : " + Status.getDescription(context, status));
        }
    }

    /**
     * While running, only a pending pause (10) is recorded and the status stays; an unfinished
     * transfer that is not running moves straight to 3; a finished one is only logged.
     */
    protected void pause() {
        if (Status.isRunning(status)) {
            pendingCommand = 10;
        } else if (!Status.isFinished(status)) {
            changeStatus(3);
        } else {
            Log.e("TransferManger", "cannot pause  on status : " + Status.getDescription(context, status));
        }
    }

    /**
     * Only a paused status records resume (11); canExecute then lets status 3 run again.
     */
    protected void resume() {
        if (Status.isPaused(status)) {
            pendingCommand = 11;
        } else {
            Log.e("TransferManger", "cannot resume  on status : " + Status.getDescription(context, status));
        }
    }

    protected void clearPendingCommand() {
        pendingCommand = -1;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public long getSpeed() {
        return speed;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getProgress() {
        return progress;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    @Override
    public boolean isCompleted() {
        return Status.isCompleted(status);
    }

    protected TransferTask getTask() {
        return task;
    }

    /**
     * Setting the same status is a no-op: dirty is not set and nothing is logged.
     */
    protected void changeStatus(int status) {
        if (status != this.status) {
            int oldStatus = this.status;
            this.status = status;
            dirty = true;
            MyLog.info("{} id:{}, status : {} -> {}", "TransferManger", id, Status.getDescription(context, oldStatus), Status.getDescription(context, status));
        }
    }

    protected void updateProgress(long progress) {
        this.progress = progress;
        MyLog.info("{} progress : {}/{} -> {}", "TransferManger", this.progress, totalSize, toString());
    }

    /**
     * Returns false only when canExecute refuses; when already running, it returns true without
     * starting another thread. Example: status 3 with pendingCommand 11 starts a thread, while
     * status 3 without it returns false.
     */
    public boolean execute(long bytesDone) {
        boolean result = true;
        if (!running) {
            if (canExecute(bytesDone)) {
                // Set before the status change and thread start, so a repeated call sees the
                // transfer as running.
                running = true;
                changeStatus(2);
                new TransferThread(context, this).start();
            } else {
                result = false;
            }
        }
        return result;
    }


    /**
     * Checks in order: running, a pending pause (10) and status 23 all refuse. Then statuses 1, 2
     * and 5 may run, 3 only with a pending resume (11), and 4 unless
     * Helpers.isTransferRestricted() is true; any other status is refused.
     */
    private boolean canExecute(long bytesDone) {
        boolean result = true;
        // if running, do nothing
        if (running) {
            result = false;
        }
        // a pause command is still pending
        else if (pendingCommand == 10) {
            result = false;
        }
        // cancelled
        else if (status == 23) {
            result = false;
        } else {
            switch (status) {
                case 1:
                case 2:
                case 5:
                    result = true;
                    break;
                case 3:
                    // paused: only a pending resume command lets it run
                    if (pendingCommand != 11) {
                        result = false;
                        break;
                    }
                    break;
                case 4:
                    if (Helpers.isTransferRestricted()) {
                        result = false;
                    }
                    break;
                default:
                    result = false;
                    break;
            }
        }

        return result;
    }

    @Override
    public int getScaledProgress(int scale) {
        // A non-positive totalSize yields 0; otherwise, for example, scale 100, progress 30 and
        // totalSize 120 give 3000 / 120 = 25 in long arithmetic.
        return totalSize<=0 ? 0 : (int) (scale * progress / totalSize);
    }

    @Override
    public String getSizeText() {
        return StringFormatUtils.formatSize(totalSize);
    }

    /**
     * Does nothing by default; DownloadInfo overrides it.
     */
    public void cleanup(){

    }

    @Override
    public String toString(){
        return getClass().getSimpleName() + " : " + id;
    }

}
