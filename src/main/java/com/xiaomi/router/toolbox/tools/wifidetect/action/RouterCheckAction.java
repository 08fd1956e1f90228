/*
 * Runs a router check as a depth-test step: it posts a phase message to the shared handler, then,
 * only when RouterBridge reports a login, starts a LAN speed sub-action and a ping sub-action in
 * order and pauses one second.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;

public class RouterCheckAction extends DepthTestAction {

    private final ArrayList<DetectAction> subActions = new ArrayList<>();

    public RouterCheckAction(Handler handler) {
        super(handler);
        subActions.add(new LanSpeedAction(handler));
        subActions.add(new PingAction(handler, 115));
    }

    @Override
    public int getMessageWhat() {
        return 112;
    }

    @Override
    protected Object doWork() {
        // send multi-phase message
        Message msg = Message.obtain();
        msg.what = 111;
        handler.sendMessage(msg);

        // run actions
        if (RouterBridge.getInstance().isLoggedIn()) {
            try {
                for (DetectAction a : subActions) {
                    a.startWithSync(true);
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public void kill() {
        super.kill();
        for (DetectAction a : subActions) {
            a.kill();
        }
    }
}
