/*
 * Handles push type "62" by opening CacheCleanInfoActivity once the application is initialized.
 * Otherwise it launches the splash screen and returns false so the message can be replayed.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class CacheCleanPushHandler extends PushHandler {
    public final static String [] types = { "62" };

    public CacheCleanPushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject object) {
        super.handle(object);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, CacheCleanInfoActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance in the task, clearing
            // activities above it, rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
