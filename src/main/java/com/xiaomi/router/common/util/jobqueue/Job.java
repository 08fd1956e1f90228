package com.xiaomi.router.common.util.jobqueue;

public interface Job {

    /**
     * invoked on job added to job manager.
     *
     * notice: invoked in calling thread.
     */
    public void onAdd();

    /**
     *
     * @return true: job will be start immediately without wait in queue.
     */
    boolean isImmediate();

    String getName();

    boolean isRunning();

    void start();
}
