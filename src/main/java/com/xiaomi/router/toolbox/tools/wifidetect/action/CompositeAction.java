/*
 * Runs the iperf and ping actions one after another as one batch. doWork first tells the handler
 * the test began, and stops there with null when the router is not logged in. Otherwise it starts
 * each child with runNow set, so each child's work runs on this thread in list order. It then
 * waits one second before MSG_BATCH_DONE is reported.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;

public class CompositeAction extends TestAction {
    private final ArrayList<BaseAction> actions = new ArrayList<>();

    public CompositeAction(Handler handler) {
        super(handler);
        actions.add(new IperfAction(handler));
        actions.add(new PingAction(handler, MSG_PING_TEST));
    }

    @Override
    protected Object doWork() {
        Message msg = Message.obtain();
        msg.what = MSG_BEGIN_TEST;
        handler.sendMessage(msg);

        if (!RouterBridge.getInstance().isLoggedIn()) {
            return null;
        }

        try {
            for (BaseAction action : actions) {
                action.startAction(true);
            }
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void kill() {
        // Each child's kill flag is set as well, not only this action's.
        super.kill();
        for (BaseAction action : actions) {
            action.kill();
        }
    }

    @Override
    public int getMessageType() {
        return MSG_BATCH_DONE;
    }
}
