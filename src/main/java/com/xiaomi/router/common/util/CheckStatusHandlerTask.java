/*
 * Calls a listener's onTick on the Looper of the thread that called start, either once or every
 * intervalMillis, until stop runs or an optional timeout fires. start drops any earlier Handler,
 * then posts message 10 for an immediate tick and, if timeoutMillis is positive, message 11 for
 * the timeout. A message acts only while running and only if its Handler is still the current one,
 * so messages left behind on an old Handler do nothing. setTimeoutAction must precede start,
 * because the timeout is read there, and the listener must be set before the first tick is
 * delivered.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 一个重复检测的异步任务类。
 */
public class CheckStatusHandlerTask {
    Activity activity;

    Handler handler;
    int state = 1;
    boolean running;
    long timeoutMillis;
    Runnable timeoutAction;
    long intervalMillis;
    MyRunnable listener;
    boolean repeat;

    public CheckStatusHandlerTask(Activity activity, boolean repeat) {
        this.repeat = false;
        running = false;
        this.activity = activity;
        this.repeat = repeat;
    }

    public void start() {
        stop();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10:
                        // Message 10 is a tick; without repeat, the listener can schedule the next
                        // tick itself through restartTimer.
                        if (CheckStatusHandlerTask.this.running && CheckStatusHandlerTask.this.handler == this) {
                            listener.onTick(this);
                            if (repeat && intervalMillis > 0)
                                sendEmptyMessageDelayed(10, intervalMillis);
                        }
                        break;
                    case 11:
                        // Message 11 is the timeout: it cancels pending ticks and clears the task
                        // before running timeoutAction.
                        if (CheckStatusHandlerTask.this.running && CheckStatusHandlerTask.this.handler == this) {
                            CheckStatusHandlerTask.this.handler.removeMessages(10);
                            CheckStatusHandlerTask.this.running = false;
                            CheckStatusHandlerTask.this.handler = null;
                            if (timeoutAction != null)
                                timeoutAction.run();
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        };
        running = true;
        handler.sendEmptyMessage(10);
        if (timeoutMillis > 0)
            handler.sendEmptyMessageDelayed(11, timeoutMillis);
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
     * Queues one more tick after intervalMillis, but only for the current Handler, so a listener
     * holding the Handler from an earlier start cannot revive the task.
     */
    public void restartTimer(Handler handler) {
        if (this.handler != null && handler == this.handler)
            this.handler.sendEmptyMessageDelayed(10, intervalMillis);
    }

    /**
     * Lets a listener confirm that the Handler it was given still belongs to the active run.
     */
    public boolean isCurrent(Handler handler) {
        return running && this.handler == handler;
    }

    public void setListener(MyRunnable listener, long intervalMillis) {
        this.listener = listener;
        this.intervalMillis = intervalMillis;
    }

    public void setTimeoutAction(Runnable timeoutAction, long timeoutMillis) {
        this.timeoutAction = timeoutAction;
        this.timeoutMillis = timeoutMillis;
    }

    public interface MyRunnable {
        void onTick(Handler handler);
    }
}
