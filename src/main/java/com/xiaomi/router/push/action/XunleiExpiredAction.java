/*
 * Opens the link in the payload's "url" field with an ACTION_VIEW intent and lets the system pick
 * the app that shows it.
 */
package com.xiaomi.router.push.action;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.router.common.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class XunleiExpiredAction extends PushAction {

    public final static String ACTION_XUNLEI_EXPIRED = "402";
    protected Notification.Builder mNotificationBuilder;

    public XunleiExpiredAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        try {
            // getString throws JSONException when "url" is absent. The exception is logged and
            // nothing opens.
            Uri uri = Uri.parse(json.getString("url"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because mContext may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            MyLog.logException(e);
        }
    }
}
