/*
 * Runs one detection step and delivers its result to a Handler as a Message whose what comes from
 * getMessageWhat. startInternal runs doWork on the calling thread or on the app worker, optionally
 * racing it against a timer. sendResult then moves status from START to SUCCESS, or to KILLED
 * after kill(); a killed action's message is dropped unless shouldSendWhenKilled returns true.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DetectAction {

    public static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

    public static final int INVALID_CODE = -1;

    public static final int MSG_TIMEOUT = 999;

    protected volatile boolean killed = false;

    protected ActionStatus status = ActionStatus.NONE;

    /**
     * Created lazily on the first timed run and shared by every action, so all timeouts run on one
     * timer thread.
     */
    private static Timer sharedTimer;

    private TimerTask timeoutTask;

    protected Handler handler;

    DetectAction(Handler handler) {
        this.handler = handler;
    }

    private void runAction(boolean isTimeOutEnable, long timeOut) {
        if (isTimeOutEnable) {
            if (sharedTimer == null) {
                sharedTimer = new Timer();
            }
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // On expiry the receiver gets INVALID_CODE, but doWork is not interrupted;
                    // when it finishes, its result is sent as well.
                    sendResult(INVALID_CODE);
                    onTimeout();
                }
            };

            sharedTimer.schedule(timeoutTask, timeOut);
            status = ActionStatus.START;
            Object result = doWork();
            timeoutTask.cancel();
            sendResult(result);
        } else {
            status = ActionStatus.START;
            sendResult(doWork());
        }
    }

    public void start() {
        startWithSync(false);
    }

    public void startWithSync(boolean isSyn) {
        startWithTimeout(isSyn, false);
    }

    public void startWithTimeout(final boolean isSyn, final boolean isTimeOutEnable) {
        startInternal(isSyn, isTimeOutEnable, DEFAULT_TIMEOUT_MS);
    }

    /**
     * A killed action never starts. With isSyn true, doWork blocks the caller; otherwise it is
     * queued on the application worker.
     */
    public void startInternal(final boolean isSyn, final boolean isTimeOutEnable, final long timeOut) {
        if (killed) {
            return;
        }
        if (isSyn) {
            runAction(isTimeOutEnable, timeOut);
        } else {
            XMRouterApplication.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    runAction(isTimeOutEnable, timeOut);
                }
            });
        }
    }

    public ActionStatus getStatus() {
        return status;
    }

    public boolean isRunning() {
        // NONE and START both count as running.
        return status != ActionStatus.SUCCESS && status != ActionStatus.KILLED;
    }

    protected boolean shouldSendWhenKilled() {
        return false;
    }

    protected void onTimeout() {}

    protected void sendResult(Object object) {
        if (status == ActionStatus.START) {
            status = ActionStatus.SUCCESS;
        }
        // Status becomes KILLED even after a SUCCESS, so a killed action stops reporting itself as
        // running.
        if (killed) {
            status = ActionStatus.KILLED;
            if (shouldSendWhenKilled()) {
                // go through
            } else {
                return;
            }
        }

        Message msg = Message.obtain();
        msg.what = getMessageWhat();
        msg.obj = object;
        handler.sendMessage(msg);
    }

    public void kill() {
        killed = true;
    }

    public abstract int getMessageWhat();

    protected abstract Object doWork();

}
