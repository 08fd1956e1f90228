/*
 * Handles type "14". For a logged-in user it opens RouterMainActivity with extras naming the
 * version info screen. Otherwise it brings the app to the foreground.
 */
package com.xiaomi.router.push.action;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class RomUpdateAction extends PushAction {

    public final static String ACTION_NAME = "14";

    public RomUpdateAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        if (XMRouterApplication.routerManager.loggedIn) {
            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.upgrade.VersionInfoActivity");
            // The extras are read by RouterMainActivity: "class" names the screen to open and
            // "source" marks the launch as coming from a push.
            intent.putExtra("action", "pn_rom_update");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
