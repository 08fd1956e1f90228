/*
 * Handles push types "52" and "54" for blocked devices. After the base router switch, it opens the
 * blocked-device detail screen for the payload's mac, through MainActivity, when the app is ready.
 * When network protection is off, nothing opens but the message still counts as handled. When the
 * app is not ready, it launches the app and returns false so PushManager defers the payload.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

//被屏蔽设备
public class BlockedDevicePushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{
            "52",
            "54",
    };

    public BlockedDevicePushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return routeTypes;
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        if (XMRouterApplication.appReady) {
            // With protection disabled this branch skips the screen, yet the method still returns
            // true, so nothing is replayed.
            if (DeviceApi.isNetworkProtectEnabled()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.accesscontrol.BlockedDeviceDetailActivity");
                // optString yields an empty string when "mac" is missing.
                intent.putExtra("mac", payload.optString("mac"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
            return true;
        } else {
            // Returning false after launching lets PushManager.flushPending handle the same
            // payload later.
            openMain();
            return false;
        }
    }
}
