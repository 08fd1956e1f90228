/*
 * Represents a task with no work: execute returns null at once and start always runs it in the
 * caller's thread. Because deliversWhenKilled is true, a kill after start has begun still sends
 * the 0x16 message with a null result.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

/**
 * ResultlessAction是{@link TimedAction}的子类，表征一个无返回值的任务
 */
public class ResultlessAction extends TimedAction {

    public static int defaultType = 0x15;

    public ResultlessAction(Handler handler) {
        super(handler);
    }

    @Override
    public void start(boolean startInSameThread) {
        // The argument is ignored; the action always runs synchronously.
        super.start(true);
    }

    @Override
    public int getActionId() {
        return 0x16;
    }

    @Override
    protected Object execute() {
        return null;
    }

    @Override
    protected boolean deliversWhenKilled() {
        return true;
    }
}
