/*
 * Runs a check callback repeatedly on a Handler and can end the run after a timeout. start()
 * builds a fresh Handler, posts an immediate MSG_CHECK and, if timeout is positive, a delayed
 * MSG_TIMEOUT. After each check the task reschedules itself when autoCheck is set; otherwise it
 * waits for the callback to call scheduleNextCheck. A message is ignored unless its Handler is
 * still the current one, so messages left from a stopped or replaced run fire no callbacks.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class PeriodicTask {
    public interface CheckCallback {
        void onCheck(Handler handler);
    }

    public static final int MSG_CHECK = 10;
    public static final int MSG_TIMEOUT = 11;

    boolean running = false;
    boolean autoCheck;
    CheckCallback checkCallback;
    Handler handler;
    long interval;
    Runnable timeoutCallback;
    long timeout;

    public PeriodicTask(Activity parent, boolean autoCheckNextCheck) {
        super();
        this.autoCheck = autoCheckNextCheck;
    }

    public boolean isRunningFor(Handler h) {
        return this.running && this.handler == h;
    }

    /**
     * Only the current run's Handler may reschedule, so a callback from a stopped run cannot
     * revive it.
     */
    public void scheduleNextCheck(Handler sender) {
        Handler scheduledFor = this.handler;
        if (scheduledFor != null && sender == scheduledFor) {
            scheduledFor.sendEmptyMessageDelayed(MSG_CHECK, this.interval);
        }
    }

    public void setCheckCallback(CheckCallback checkRunnable, long deltaCheckTimemillis) {
        this.checkCallback = checkRunnable;
        this.interval = deltaCheckTimemillis;
    }

    public void setTimeoutCallback(Runnable timeoutRunnable, long timeoutTimemillis) {
        this.timeoutCallback = timeoutRunnable;
        this.timeout = timeoutTimemillis;
    }

    /**
     * setCheckCallback must be called first, because MSG_CHECK calls the callback without a null
     * check; with interval 1000 and timeout 5000, checks run at about 0, 1000 and 2000 ms, and so
     * on, until the timeout clears pending checks and runs timeoutCallback.
     */
    public void start() {

        stop();
        // The no-argument Handler binds to the calling thread's Looper, so start() must run on a
        // thread that has one, and all callbacks run on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CHECK:
                        if (running && PeriodicTask.this.handler == this) {
                            PeriodicTask.this.checkCallback.onCheck(this);
                            if (PeriodicTask.this.autoCheck) {
                                if (interval > 0) {
                                    this.sendEmptyMessageDelayed(MSG_CHECK, interval);
                                }
                            }
                        }
                        break;
                    case MSG_TIMEOUT:
                        if (running && PeriodicTask.this.handler == this) {
                            this.removeMessages(MSG_CHECK);
                            running = false;
                            PeriodicTask.this.handler = null;
                            if (PeriodicTask.this.timeoutCallback != null) {
                                PeriodicTask.this.timeoutCallback.run();
                            }
                        }
                        break;
                }
            }
        };
        this.running = true;
        handler.sendEmptyMessage(MSG_CHECK);
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        }
    }

    public void stop() {
        this.running = false;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK);
            handler.removeMessages(MSG_TIMEOUT);
            handler = null;
        }
    }

}
