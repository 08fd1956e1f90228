/*
 * Answers device-list pushes (types 2 and 64) by starting MainActivity with action 7 and tab id 0,
 * or by opening the launcher when the app has not started. It reads nothing from the payload
 * except through the base handle call.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ViewDeviceListAction extends PushAction {

    public static final String[] pushTypes = {"2", "64"};

    public ViewDeviceListAction(Context context) {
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
            // Action 7 carries a tab id instead of a target_activity class name; this push always
            // sends tab 0.
            intent.putExtra("key_intent_action", 7);
            intent.putExtra("extra_tab_id", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
