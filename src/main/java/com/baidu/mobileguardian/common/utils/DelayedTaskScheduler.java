/*
 * Lazily starts one HandlerThread and hands out a handler on its looper; post and schedule queue
 * runnables there, so every task runs on that single thread, one after another in queue order.
 */
package com.baidu.mobileguardian.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for short and delayed tasks.
 */
public class DelayedTaskScheduler {
    private static volatile Handler sHandler;

    public static Handler getHandler() {
        // Double-checked locking on a volatile field means the thread is started only once; the
        // shown code never quits it.
        if (sHandler == null) {
            synchronized (DelayedTaskScheduler.class) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("guardian-delayed");
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sHandler;
    }

    public static boolean post(Runnable task) {
        return getHandler().post(task);
    }

    public static boolean schedule(Runnable task, long delayMillis) {
        return getHandler().postDelayed(task, delayMillis);
    }
}
