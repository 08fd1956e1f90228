/*
 * Opens a plugin page named by the payload. It builds an InstalledPluginV2 from "appId",
 * "controlUrl" and "appName" and passes it to RouterMainActivity, which is told to show the plugin
 * activity. A missing login or any missing field sends the user to the foreground launch instead.
 */
package com.xiaomi.router.push.action;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.pluginv2.PluginActivity;

import org.json.JSONObject;

public class OpenPluginAction extends PushAction {

    public final static String ACTION_NAME = "500";
    protected Notification.Builder mNotificationBuilder;

    public OpenPluginAction(Context context) {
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
            // The router switch happens before the fields are checked, so a payload with
            // incomplete plugin info can still switch routers.
            switchRouter(json.optString(ROUTER_PRIVATE_ID));
            RouterApi.InstalledPluginV2 info = new RouterApi.InstalledPluginV2();
            // The null fallback makes an absent key read as null, which the check below tests for.
            info.appId = json.optString("appId", null);
            info.controlUrl = json.optString("controlUrl", null);

            info.name = json.optString("appName", null);
            // All three fields are required. For example, a payload with "appId" and "controlUrl"
            // but no "appName" only brings the app to the foreground.
            if (info.name == null || info.appId == null || info.controlUrl == null) {
                enterForeground();
                return;
            }

            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.pluginv2.PluginActivity");
            // The parsed info travels as an extra under PluginActivity.PLUGIN_INFO.
            intent.putExtra(PluginActivity.PLUGIN_INFO, info);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
