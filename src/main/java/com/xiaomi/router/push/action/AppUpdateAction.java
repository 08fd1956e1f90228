/*
 * Handles the app-update push. A logged-in user gets RouterMainActivity with extras naming the
 * settings screen to open; anyone else just gets the app brought to the foreground.
 */
package com.xiaomi.router.push.action;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class AppUpdateAction extends PushAction {
    public final static String ACTION_NAME = "app_update";

    public AppUpdateAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        if (XMRouterApplication.routerManager.loggedIn) {
            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.SettingActivity");
            intent.putExtra("action", "pn_rom_update");
            // NO_HISTORY keeps the launched activity out of the back stack once the user leaves
            // it. NEW_TASK lets startActivity work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
