/*
 * Handles push type "17" by opening MainActivity with action 9 on tab 1. The tab gets
 * file-fragment arguments for the "download" view. If the app is not ready, it launches the app
 * and returns false so PushManager keeps the payload for replay.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class DownloadFilePushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{
            "17",
    };

    public DownloadFilePushHandler(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 9);
            intent.putExtra("extra_tab_id", 1);
            // The same tab, action and arguments are used by DownloadPushHandler, so both pushes
            // land on one screen.
            intent.putExtra("extra_data", FileFragmentV3.createArguments(null, "download", true));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        } else {
            openMain();
        }
        // Reached only after openMain, which makes this a deferred message.
        return false;
    }
}
