package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

/**
 * A detection step with a time budget: when the budget runs out the step is killed, so a late
 * result is dropped, and onCancel lets it release what it holds.
 */
public abstract class TimedDetectAction extends BaseAction {

    TimedDetectAction(Handler handler) {
        super(handler);
    }

    @Override
    protected void onTimeout() {
        kill();
        onCancel();
    }

    protected void onCancel() {
    }
}
