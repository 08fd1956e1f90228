package com.xiaomi.router.module.backuppic.transfer;

/**
 * Listener for step progress and byte counts
 */
public interface ByteCountListener {
    /**
     * Current step out of the total number of steps.
     */
    void onStepProgress(int step, int total);
    /**
     * Byte count reported to the listener.
     */
    void onBytes(long bytes);
}
