/*
 * Opens the client detail screen for the MAC carried by any of eight push types, going through
 * MainActivity. If the app has not started, it opens the launcher and handle returns false. Unlike
 * the blocked and dangerous device actions, it does not check network protection first.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ViewDeviceDetailAction extends PushAction {

    /**
     * getActionTypes hands out this same array instance, so changing it changes the types this
     * action reports.
     */
    public static final String[] pushTypes = {"3", "28", "30", "35", "36", "37", "38", "60"};

    public ViewDeviceDetailAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushTypes;
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        boolean result = false;
        if (XMRouterApplication.isAppStarted) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 8);
            intent.putExtra("target_activity", "com.xiaomi.router.client.ClientDetailActivity");
            // optString gives "" for a missing mac, and the screen is still opened.
            intent.putExtra("mac", payload.optString("mac"));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
