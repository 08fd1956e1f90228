package com.xiaomi.router.common.util;

import android.app.Activity;
import android.os.Handler;

/**
 * A {@link PeriodicTask} driven through a {@link PollCallback}: the callback is set first, then
 * start() or resume() runs the polls. In manual mode the callback queues each next poll itself.
 */
public class Poller extends PeriodicTask {

    public interface PollCallback {
        void onPoll(Handler handler);
    }

    public Poller(Activity parent, boolean autoScheduleNext) {
        super(parent, autoScheduleNext);
    }

    public void setPollCallback(final PollCallback callback, long intervalMillis) {
        setCheckCallback(new CheckCallback() {
            @Override
            public void onCheck(Handler handler) {
                callback.onPoll(handler);
            }
        }, intervalMillis);
    }

    public void start(PollCallback callback, long intervalMillis) {
        setPollCallback(callback, intervalMillis);
    }

    public void schedule(PollCallback callback, long intervalMillis) {
        setPollCallback(callback, intervalMillis);
    }

    public void setup(PollCallback callback, long intervalMillis) {
        setPollCallback(callback, intervalMillis);
    }

    public void setPollTask(PollCallback callback, long intervalMillis) {
        setPollCallback(callback, intervalMillis);
    }

    public void setCallback(PollCallback callback, long intervalMillis) {
        setPollCallback(callback, intervalMillis);
    }

    public void startPolling(PollCallback callback, long intervalMillis) {
        setPollCallback(callback, intervalMillis);
    }

    public void setTimeout(Runnable timeoutCallback, long timeoutMillis) {
        setTimeoutCallback(timeoutCallback, timeoutMillis);
    }

    public void scheduleNext(Handler sender) {
        scheduleNextCheck(sender);
    }

    public void schedule(Handler sender) {
        scheduleNextCheck(sender);
    }

    public void reschedule(Handler sender) {
        scheduleNextCheck(sender);
    }

    public boolean isActive(Handler handler) {
        return isRunningFor(handler);
    }

    public boolean isCurrent(Handler handler) {
        return isRunningFor(handler);
    }

    public boolean shouldContinue(Handler handler) {
        return isRunningFor(handler);
    }

    public void resume() {
        start();
    }

    public void pause() {
        stop();
    }

    public void destroy() {
        stop();
    }
}
