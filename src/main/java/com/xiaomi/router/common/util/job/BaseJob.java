package com.xiaomi.router.common.util.job;

/**
 * A {@link Job} for the {@link JobManager} queue with the usual lifecycle names. A job overrides
 * the ones it needs; each default falls back on its partner, so a job that only says whether it is
 * running, or only how it starts, still works in the queue. By default a job is queued (never
 * immediate) and not busy.
 */
public abstract class BaseJob implements Job {

    public String getJobName() {
        return getClass().getSimpleName();
    }

    public String getTag() {
        return getJobName();
    }

    public String getName() {
        return getTag();
    }

    public boolean isRunning() {
        return false;
    }

    public boolean isProcessing() {
        return isRunning();
    }

    public void start() {
    }

    @Override
    public void execute() {
        start();
    }

    public void onCancel() {
    }

    public void cancel() {
        onCancel();
    }

    /** A persistent job is not cancelled together with the others. */
    public boolean isPersistent() {
        return false;
    }

    public boolean isIgnoreCancel() {
        return isPersistent();
    }

    public boolean keepAlive() {
        return isIgnoreCancel();
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isBusy() {
        return isProcessing();
    }

    @Override
    public boolean isImmediate() {
        return false;
    }
}
