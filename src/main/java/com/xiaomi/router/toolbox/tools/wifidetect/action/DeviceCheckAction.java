/*
 * Runs a device check as a depth-test step: it posts a phase message to the shared handler, then
 * starts its single QoS speed sub-action and pauses one second, and kill stops that sub-action
 * along with itself.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class DeviceCheckAction extends DepthTestAction {

    private final ArrayList<DetectAction> subActions = new ArrayList<>();

    public DeviceCheckAction(Handler handler) {
        super(handler);
        subActions.add(new QosSpeedAction(handler));
    }

    @Override
    public int getMessageWhat() {
        return 117;
    }

    @Override
    protected Object doWork() {
        // send multi-phase message
        Message msg = Message.obtain();
        msg.what = 116;
        handler.sendMessage(msg);

        // run actions
        try {
            for (DetectAction a : subActions) {
                a.startWithSync(true);
            }
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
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
