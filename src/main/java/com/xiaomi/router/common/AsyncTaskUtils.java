/*
 * Starts an AsyncTask on the shared thread pool on API 11 and later, so several tasks can run at
 * once; older releases use plain execute.
 */
package com.xiaomi.router.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ThreadPoolExecutor;

@SuppressLint("NewApi")
public abstract class AsyncTaskUtils {

    public static <Params, Progress, Result> void executeOnThreadPool(AsyncTask<Params, Progress, Result> task,
                                                                      Params... params) {
        // DiscardPolicy makes a task submitted while the pool and its queue are full drop silently
        // instead of throwing RejectedExecutionException. The setting changes the shared executor
        // for every user of THREAD_POOL_EXECUTOR.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // this enables parallel async task executing
            ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
