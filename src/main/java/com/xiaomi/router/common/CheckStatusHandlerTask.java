/*
 * Drives a repeating or one-shot tick on a Handler, with an optional timeout that stops the ticks
 * and runs a timeout action. Set the callback and timeout first, then call start, which stops any
 * earlier run and makes a fresh Handler. Each message checks that its own Handler is still the
 * current one, so messages left over from a stopped or replaced run do nothing. A non-repeating
 * callback can continue with scheduleNextTick, and isActiveFor tells a callback whether the
 * Handler it was given is still live.
 */
package com.xiaomi.router.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 *
 * This class is used to manage the periodic check status and implement scheduled timeout
 * It does not care about Async, network, etc
 * The main role is managing check status looper and make sure it fires only on the active handler
 *
 */

public class CheckStatusHandlerTask {

    public interface MyRunnable {
        /**
         * Gets the Handler that fired, so the callee can pass it to isActiveFor later.
         */
        void onTick(final Handler mHandler);
    }

    Handler handler;
    long interval;
    MyRunnable callback;
    boolean repeating = false;
    boolean running = false;

    /**
     * Timeout in ms; 0 or less posts no timeout message.
     */
    long timeout;
    Runnable timeoutAction;

    Activity activity;

    public CheckStatusHandlerTask(Activity _activity, boolean isRepeating) {
        activity = _activity;
        repeating = isRepeating;
    }

    public void start() {
        // Stopping first removes the old run's pending messages and nulls handler, so the old
        // Handler fails its handler == this check from then on.
        stop();

        // A no-argument Handler binds to the Looper of the thread calling start, so start needs a
        // thread that has one, such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Example: with repeating true and interval 1000, the callback runs at once
                    // and then every 1000 ms until stop or timeout. With interval 0 it runs once.
                    case 10:
                        //callback
                        if (running && handler == this) {
                            callback.onTick(this);
                            if (repeating && interval > 0)
                                this.sendEmptyMessageDelayed(10, interval);
                        }
                        break;
                    // Clears pending ticks and marks the task stopped before timeoutAction runs,
                    // so no tick fires after the timeout.
                    case 11:
                        //timeout
                        if (running && handler == this) {
                            handler.removeMessages(10);

                            running = false;

                            //handle timeout action
                            if (timeoutAction != null) {
                                timeoutAction.run();
                            }

                            //kill handler
                            if (handler == this)
                                handler = null;
                        }
                    default:
                        break;
                }
            }
        };

        running = true;
        // The first tick has no delay, so the callback runs on the next Looper turn rather than
        // after one interval.
        handler.sendEmptyMessage(10);
        if (timeout > 0)
            handler.sendEmptyMessageDelayed(11, timeout);
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeMessages(10);
            handler.removeMessages(11);
            handler = null;
        }
    }

    /**
     * Posts a single further tick after interval. After stop or a timeout it does nothing, because
     * handler is then null.
     */
    public void scheduleNextTick() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(10, interval);
        }
    }

    public boolean isActiveFor(Handler handler) {
        return (running && this.handler == handler);
    }

    public void setCallback(MyRunnable callback, long tick) {
        this.callback = callback;
        this.interval = tick;
    }

    public void setTimeout(Runnable timeoutAction, long timeout) {
        this.timeoutAction = timeoutAction;
        this.timeout = timeout;
    }
}
