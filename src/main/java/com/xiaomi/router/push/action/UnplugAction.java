/*
 * Handler for type "302". Its process does nothing, so a notified message of this type ends after
 * setMessage with no visible effect.
 */
package com.xiaomi.router.push.action;

import android.app.Notification;
import android.content.Context;

import org.json.JSONObject;

public class UnplugAction extends PushAction {
    public final static String ACTION_NAME = "302";
    protected Notification.Builder mNotificationBuilder;

    public UnplugAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {

    }
}
