/*
 * Handles push types "2", "64" and "73" by opening MainActivity with action 9 on tab 6. If the app
 * is not ready, it launches the app and returns false so PushManager keeps the payload for
 * flushPending.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class FileTabPushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{
            "2",
            "64",
            "73",
    };

    public FileTabPushHandler(Context context) {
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
            // Tab 6, unlike the tab 1 used by the download handlers.
            intent.putExtra("extra_tab_id", 6);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        } else {
            openMain();
        }
        // Reached only after openMain on the not-ready path.
        return false;
    }
}
