/*
 * Handles push types "52" and "54" by opening a blocked-device detail screen through MainActivity,
 * keyed by the device MAC from the payload. If the app is initialized but network protection is
 * off, nothing opens, yet the push still counts as handled. Before initialization the handler
 * calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class BlockedDeviceDetailAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"52", "54"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public BlockedDeviceDetailAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            // The screen opens only when DeviceApi reports network protection as enabled; in
            // either case the method returns true.
            if(DeviceApi.isNetworkProtectEnabled()) {
                Intent intent = new Intent(context, MainActivity.class);
                // Action code 10 is paired with a target_activity class name, the same pairing
                // other handlers here use to reach a detail screen through MainActivity. optString
                // gives an empty MAC when the key is absent.
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.accesscontrol.BlockedDeviceDetailActivity");
                intent.putExtra("mac", json.optString("mac"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
