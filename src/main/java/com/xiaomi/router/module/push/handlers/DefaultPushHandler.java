/*
 * Catch-all handler for "default" and for types "23", "28", "401" and "404". After the base router
 * switch it always launches the splash screen and returns true, so its messages are never parked
 * for replay, even before initialization.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class DefaultPushHandler extends PushHandler {
    public static final String[] types = {
            "default",
            "23",
            "28",
            "401",
            "404"
    };

    @Override
    public String[] getTypes() {
        return types;
    }

    public DefaultPushHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(JSONObject object) {
        super.handle(object);
        launchSplash();
        return true;
    }
}
