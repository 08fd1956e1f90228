/*
 * Work unit that JobManager prepares, then executes inline if immediate, else queued.
 */
package com.xiaomi.router.common.util.job;

public interface Job {

    void prepare();

    boolean isBusy();

    boolean isImmediate();

    void execute();
}
