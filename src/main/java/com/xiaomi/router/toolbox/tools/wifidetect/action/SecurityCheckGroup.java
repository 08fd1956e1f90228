/*
 * Groups security checks, here only a QoS action, under one action: it posts message 116 to the
 * handler, starts each child with the callback flag set, pauses one second and returns null,
 * swallowing any exception. stop passes down to the children.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 安全检测的集合action
 */
public class SecurityCheckGroup extends TestAction {
    private final ArrayList<BaseAction> actions = new ArrayList<BaseAction>();

    public SecurityCheckGroup(Handler handler) {
        super(handler);
        actions.add(new QosAction(handler));
    }

    @Override
    protected Object doWork() {
        Message message = Message.obtain();
        message.what = 116;
        handler.sendMessage(message);
        // 执行完后停一会
        try {
            for (BaseAction mainAction : actions) {
                mainAction.startAction(true);
            }
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void stop() {
        super.stop();
        for (BaseAction mainAction : actions) {
            mainAction.stop();
        }
    }

    @Override
    public int getMessageType() {
        return 117;
    }

}
