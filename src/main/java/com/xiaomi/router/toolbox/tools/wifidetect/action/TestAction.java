/*
 * Base for the batch test actions. It holds the message codes, 111 to 120, that these actions and
 * their handler share as Message.what values.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class TestAction extends BaseAction {
    TestAction(Handler handler) {
        super(handler);
    }

    /**
     * Source-only marker with no members, so it is not kept in the class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageType {
    }

    public static final int MSG_BEGIN_TEST = 111;
    public static final int MSG_BATCH_DONE = 112;
    public static final int MSG_IPERF_DONE = 113;
    public static final int MSG_IPERF_RESULT = 114;
    public static final int MSG_PING_TEST = 115;
    public static final int MSG_QUEUE_ITEM = 116;
    public static final int MSG_DNS_RESULT = 117;
    public static final int MSG_HTTP_RESULT = 118;
    public static final int MSG_QOS_RESULT = 119;
    public static final int MSG_LAN_RESULT = 120;

    /**
     * Declared abstract again, so each concrete test action must supply its own message code.
     */
    @Override
    abstract public int getMessageType();
}
