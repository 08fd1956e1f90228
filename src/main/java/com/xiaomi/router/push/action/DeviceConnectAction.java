/*
 * Handles type "303". For a logged-in user it tries to switch to the router named in the payload,
 * then opens the plugin screen whose id comes from PluginActivity.kuailianPluginId. Without a
 * login it only brings the app to the foreground.
 */
package com.xiaomi.router.push.action;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class DeviceConnectAction extends PushAction {
    public final static String ACTION_NAME = "303";

    public DeviceConnectAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        if (XMRouterApplication.routerManager.loggedIn) {
            // The screen opens whether or not the switch happens. With no id, the same router or
            // no showing RouterMainActivity, it opens on the current router.
            switchRouter(json.optString(ROUTER_PRIVATE_ID));
            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.plugin.ui.PluginKuailianActivity");
            intent.putExtra("extra_plugin_id", PluginActivity.kuailianPluginId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
