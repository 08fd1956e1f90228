/*
 * Base for detection actions that run one blocking doWork call and report its return value to a
 * Handler as a Message whose what is getMessageType. start defers the run to the application's
 * task queue, while startAction(true) runs it on the calling thread. The timed variants add a
 * timeout on a Timer shared by all actions. kill only sets a flag: work already running continues,
 * and sendResult then drops the message unless the subclass keeps it through isTerminateOnKill.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAction {
    public static final int NO_VALUE = -1;
    public static final int TIMEOUT_MS = 15*1000;
    public static final int MSG_TIMEOUT_TYPE = 999;
    protected Handler handler;
    /**
     * Volatile because kill is called from other threads while doWork may be polling this flag.
     */
    protected volatile boolean killed = false;
    protected ActionStatus status = ActionStatus.NONE;
    private TimerTask timeoutTask;
    private static Timer sTimer;

    BaseAction(Handler handle) {
        this.handler = handle;
    }

    public ActionStatus getStatus() {
        return status;
    }

    public boolean isFinished() {
        return status != ActionStatus.SUCCESS && status != ActionStatus.KILLED;
    }

    abstract public int getMessageType();

    protected abstract Object doWork();

    /**
     * A START status becomes SUCCESS first. A killed action then overwrites it with KILLED, so a
     * killed run never ends as SUCCESS.
     */
    protected void sendResult(Object result) {
        if (status == ActionStatus.START) {
            status = ActionStatus.SUCCESS;
        }
        if (killed) {
            status = ActionStatus.KILLED;
            if (!isTerminateOnKill()) {
                return;
            }
        }
        Message msg = Message.obtain();
        msg.what = getMessageType();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public void start() {
        startAction(false);
    }

    public void startAction(boolean runNow) {
        startActionWithFlags(runNow, false);
    }

    public void startActionWithFlags(boolean runNow, final boolean withTimer) {
        startActionWithTimeout(runNow, withTimer, TIMEOUT_MS);
    }

    public void startActionWithTimeout(boolean runNow, final boolean withTimer,
                                       final long timeout) {
        // This is the only kill check before the run, so a kill that lands after the task was
        // posted does not stop it.
        if (killed) {
            return;
        }

        if (runNow) {
            runWithTimer(withTimer, timeout);
        } else {
            XMRouterApplication.postTask(new Runnable() {
                @Override
                public void run() {
                    runWithTimer(withTimer, timeout);
                }
            });
        }
    }

    private void runWithTimer(final boolean withTimer, final long timeout) {
        if (withTimer) {
            if (sTimer == null) {
                sTimer = new Timer();
            }
            // If this fires before doWork returns, the handler gets NO_VALUE (-1) and onTimeout
            // runs. The result of doWork is still sent when it returns, because cancel does
            // nothing to a task that has already run.
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    sendResult(NO_VALUE);
                    onTimeout();
                }
            };
            sTimer.schedule(timeoutTask, timeout);
            status = ActionStatus.START;
            Object result = doWork();
            timeoutTask.cancel();
            sendResult(result);
        } else {
            status = ActionStatus.START;
            sendResult(doWork());
        }
    }

    protected void onTimeout() {
    }

    public void kill() {
        killed = true;
    }

    /** Stops the action: a result that arrives afterwards is dropped. */
    public void stop() {
        kill();
    }

    /** Whether the action needs root on the phone to give a result. */
    protected boolean requiresRoot() {
        return false;
    }

    // Whether a result is still delivered after the action was killed.
    protected boolean isTerminateOnKill() {
        return false;
    }
}
