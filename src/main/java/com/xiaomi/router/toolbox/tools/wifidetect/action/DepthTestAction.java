/*
 * Base for the depth-test actions, adding the Message.what codes 111 to 120 that these actions and
 * their receiver use to tell stage results apart; subclasses still choose their final code through
 * getMessageWhat.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DepthTestAction extends DetectAction {

  public static final int MSG_DEPTH_START = 111;
  public static final int MSG_DEPTH_PROGRESS = 112;

  public static final int MSG_LAN_DONE = 113;
  public static final int MSG_LAN_DOWNLOAD = 114;
  public static final int MSG_LAN_UPLOAD = 115;

  public static final int MSG_WAN_DONE = 116;
  public static final int MSG_WAN_PROGRESS = 117;

  public static final int MSG_QOS_DONE = 118;
  public static final int MSG_QOS_PROGRESS = 119;

  public static final int MSG_RESERVED = 120;


    @Retention(RetentionPolicy.SOURCE)
    @interface ActionCode {
    }

    /**
     * Package-private, so only actions in this package can extend it.
     */
    DepthTestAction(Handler handler) {
        super(handler);
    }

    @Override
    public abstract int getMessageWhat();
}
