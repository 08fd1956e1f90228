/*
 * Runs TimerTasks repeatedly on a non-daemon Timer thread, not on the stored handler's thread.
 */
package com.xiaomi.router.common.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    private final Timer timer = new Timer(false);

    private final Handler handler;

    public TimerScheduler(final Handler handler) {
        this.handler = handler;
    }

    public void schedule(final TimerTask task, final long delay, final long period) {
        // A task can be scheduled only once; scheduling it again throws IllegalStateException.
        timer.schedule(task, delay, period);
    }
}
