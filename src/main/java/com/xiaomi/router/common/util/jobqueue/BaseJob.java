package com.xiaomi.router.common.util.jobqueue;

/**
 * A {@link Job} for the {@link JobManager} queue: onQueued runs when it is added, run when its turn
 * comes. By default a job is queued (never immediate) and not running.
 */
public abstract class BaseJob implements Job {

    public void onQueued() {
    }

    public void run() {
    }

    @Override
    public void onAdd() {
        onQueued();
    }

    @Override
    public void start() {
        run();
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isImmediate() {
        return false;
    }
}
