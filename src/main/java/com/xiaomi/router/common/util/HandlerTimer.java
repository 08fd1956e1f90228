/*
 * Runs repeating work on one shared non-daemon Timer thread. postRepeating forwards each tick to
 * the Handler, so the runnable runs on the Handler's thread, while scheduleTask runs its task on
 * the timer thread itself.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class HandlerTimer {
    private final Timer timer = new Timer(false);
    private final Handler handler;

    public HandlerTimer(final Handler handler) {
        this.handler = handler;
    }

    public void cancel() {
        // Stops every task scheduled on this instance; the timer then rejects further scheduling.
        timer.cancel();
    }

    public void postRepeating(Context context, final Runnable runnable, long initialDelayMs, long delayMs) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, initialDelayMs, delayMs);
    }

    public void scheduleTask(TimerTask task, long delay, long delayMs) {
        timer.schedule(task, delay, delayMs);
    }
}
