/*
 * Starts AsyncTasks on the shared thread pool so that they run side by side. executeTask falls
 * back to plain execute below Honeycomb, while executeParallel uses the pool unconditionally.
 */
package com.xiaomi.router.common.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public abstract class AsyncTaskUtils {

    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        // From Honeycomb on, plain execute runs tasks one after another, so the pool is named
        // explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /** Runs the task on the shared thread pool, beside other tasks. */
    public static <Params, Progress, Result> void executeParallel(AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
