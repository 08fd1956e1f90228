/*
 * Runs a diagnostic task's execute either in the caller's thread or through
 * XMRouterApplication.runAsync. Its return value goes to the handler as a Message whose what is
 * getActionId and whose obj is the result. When timing is on, a shared Timer delivers -1 and calls
 * onTimeout if execute is still running at the timeout. kill only sets a flag: it stops a start
 * that has not begun and marks later deliveries KILLED. Those deliveries are dropped unless
 * deliversWhenKilled is true.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TimedAction是网络诊断任务的抽象框架，可在当前线程或异步执行，并可设置超时
 */
public abstract class TimedAction {
    /**
     * One Timer thread for all instances, created on the first timed run.
     */
    private static Timer timer;
    private TimerTask timerTask;

    protected Handler handler;
    /**
     * volatile so a kill from another thread is seen by the thread running the action.
     */
    protected volatile boolean killed = false;


    protected ActionStatus status = ActionStatus.NONE;

    /**
     * 构造函数
     * @param handler handler
     */
    TimedAction(Handler handler) {
        this.handler = handler;
    }

    /**
     * @return action id
     */
    public abstract int getActionId();

    /**
     * 获取任务状态
     * @return status
     */
    public ActionStatus getStatus() {
        return status;
    }

    /**
     * 是否既未成功也未被终止
     * @return true if neither succeeded nor killed
     */
    public boolean isFinished() {
        // True for any status other than SUCCESS or KILLED, including START.
        return status != ActionStatus.SUCCESS && status != ActionStatus.KILLED;
    }

    /**
     * 主执行函数
     */
    protected abstract Object execute();

    /**
     * 超时执行函数
     */
    protected void onTimeout() {
    }

    /**
     * 被终止后是否仍发送结果
     */
    protected boolean deliversWhenKilled() {
        return false;
    }

    protected void deliverResult(Object result) {
        // Only START moves to SUCCESS; a second delivery after a timeout leaves SUCCESS as it is,
        // though killed still overrides it with KILLED.
        if (status == ActionStatus.START) {
            status = ActionStatus.SUCCESS;
        }
        if (killed) {
            status = ActionStatus.KILLED;
            if (!deliversWhenKilled()) return;
        }
        Message msg = Message.obtain();
        msg.what = getActionId();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public void start() {
        start(false);
    }

    /**
     * 开始任务
     * @param startInSameThread 是否同一线程
     */
    public void start(boolean startInSameThread) {
        startWithDefaultTimeout(startInSameThread, false);
    }

    /**
     * 默认超时启动
     * @param startInSameThread 是否同一线程
     * @param isTimed 是否启用超时
     */
    public void startWithDefaultTimeout(boolean startInSameThread, final boolean isTimed) {
        // The default timeout is 15000 ms.
        startWithTimeout(startInSameThread, isTimed, 15000L);
    }

    /**
     * 启动
     * @param startInSameThread 是否同一线程
     * @param isTimed 是否启用超时
     * @param timeout 超时时间
     */
    public void startWithTimeout(boolean startInSameThread, final boolean isTimed, final long timeout) {
        // Checked only here; a kill during execute does not interrupt it.
        if (killed) return;
        if (startInSameThread) {
            runAction(isTimed, timeout);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    runAction(isTimed, timeout);
                }
            };
            XMRouterApplication.runAsync(runnable);
        }
    }

    private void runAction(final boolean isTimed, long timeout) {
        if (isTimed) {
            // Class-level lock, so concurrent timed starts create only one Timer.
            synchronized (TimedAction.class) {
                if (timer == null) {
                    timer = new Timer();
                }
            }
            // Example: with a 15000 ms timeout and an execute taking 20 s, the handler gets -1 at
            // 15 s and onTimeout runs. At 20 s cancel has no effect, and the real result follows
            // as a second message.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    deliverResult(-1);
                    onTimeout();
                }
            };
            timer.schedule(timerTask, timeout);
            status = ActionStatus.START;
            Object returnObj = execute();
            timerTask.cancel();
            deliverResult(returnObj);
        } else {
            status = ActionStatus.START;
            deliverResult(execute());
        }
    }

    public void kill() {
        killed = true;
    }


}
