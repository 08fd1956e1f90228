package com.xiaomi.router.file.transfer.core;

/**
 * Implemented by work that can be cancelled and asked whether it was cancelled or has ended.
 */
public interface Cancellable {
    /**
     * Checks if the task was cancelled or not.
     *
     * @return <code>true</code> if this task is cancelled;
     *         <code>false</code> otherwise.
     */
    boolean isCancelled();

    boolean cancel();

    /**
     * Checks if the task has ended, be it successfully or not.
     *
     * @return <code>true</code> if the task has ended;
     *         <code>false</code> otherwise.
     */
    boolean isDone();
}
