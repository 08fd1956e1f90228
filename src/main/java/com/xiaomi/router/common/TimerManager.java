/*
 * Wraps one non-daemon java.util.Timer that runs scheduled tasks on its own thread. Once
 * cancelTimer has run, the Timer takes no new tasks and scheduleTask throws IllegalStateException.
 */
package com.xiaomi.router.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {

    private final Timer timer;
    private final Handler handler;

    public TimerManager(Handler handler) {
        timer = new Timer(false);
        this.handler = handler;
    }

    public void scheduleTask(TimerTask task, long delay, long period) {
        timer.schedule(task, delay, period);
    }

    public void cancelTimer() {
        timer.cancel();
    }
}
