/*
 * Handles blocked-device pushes (types 52 and 54) by starting MainActivity with a blocked-device
 * detail screen and the device MAC taken from the payload, or by opening the launcher when the app
 * has not started. handle returns false only in the launcher case.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ViewBlockedDeviceDetailAction extends PushAction {

    public static final String[] pushTypes = {"52", "54"};

    public ViewBlockedDeviceDetailAction(Context context) {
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
            // Without network protection nothing is opened, yet handle still returns true.
            if (DeviceApi.isNetworkProtectEnabled()) {
                Intent intent = new Intent(context, MainActivity.class);
                // Action 8 is paired with a target_activity class name, the same extras the
                // dangerous-device and client detail pushes send; mac becomes "" when the payload
                // lacks it.
                intent.putExtra("key_intent_action", 8);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.accesscontrol.BlockedDeviceDetailActivity");
                intent.putExtra("mac", payload.optString("mac"));
                // NEW_TASK lets startActivity run from a non-Activity context, and SINGLE_TOP with
                // CLEAR_TOP brings an existing MainActivity to the front instead of stacking a
                // second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
