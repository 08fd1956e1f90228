/*
 * An action with no work whose only effect is a MSG_DELAY message. startAction always runs it on
 * the calling thread, and isTerminateOnKill keeps the message even after a kill.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

public class DelayAction extends BaseAction {
    public static int sCounter = 21;

    public static final int MSG_DELAY = 22;

    public DelayAction(Handler handler) {
        super(handler);
    }

    @Override
    public void startAction(boolean runNow) {
        super.startAction(true);
    }

    @Override
    public int getMessageType() {
        return MSG_DELAY;
    }

    @Override
    protected Object doWork() {
        return null;
    }

    @Override
    protected boolean isTerminateOnKill() {
        return true;
    }
}
