package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

/**
 * Push action for type "2". It either opens the launcher or MainActivity, depending on
 * whether the app is in the foreground.
 */
public class DeviceOnlineAction extends PushAction {

    public static final String[] types = {"2"};

    public DeviceOnlineAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject jsonObject) {
        super.handle(jsonObject);
        // In the background only the launcher opens and false is returned. In the foreground
        // MainActivity opens directly and true is returned.
        if (!XMRouterApplication.isAppRunning) {
            openLauncher();
            return false;
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 6);
            intent.putExtra("extra_tab_id", 0);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a new
            // one. NEW_TASK is required when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

    }
}
