/*
 * Handles type "301". For a logged-in user it switches to the payload's router when it can, then
 * opens the file explorer at the payload's "rootPath". Otherwise it just brings the app to the
 * foreground.
 */
package com.xiaomi.router.push.action;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class NewDiskAction extends PushAction {
    public final static String ACTION_NAME = "301";
    protected Notification.Builder mNotificationBuilder;

    public NewDiskAction(Context context) {
        super(context);
        mForceProcessAfterLogin = false;
    }

    @Override
    public boolean forceProcessAfterLogin() {
        return mForceProcessAfterLogin;
    }

    @Override
    public void process(JSONObject json) {
        if (XMRouterApplication.routerManager.loggedIn) {
            switchRouter(json.optString(ROUTER_PRIVATE_ID));

            // A missing "rootPath" yields "", which is passed on unchanged.
            String rootPath = json.optString("rootPath");
            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.file.ui.RouterExplorerActivity");
            intent.putExtra("rootPath", rootPath);
            // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing RouterMainActivity
            // rather than creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
