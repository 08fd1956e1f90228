/*
 * One class serves four type codes. Each opens the client details screen for the device whose
 * "mac" is in the payload, after trying to switch to the router the payload names. Without a login
 * the app is only brought to the foreground.
 */
package com.xiaomi.router.push.action;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class DeviceDetailAction extends PushAction {

    public final static String ACTION_R1C_MITV = "35";
    public final static String ACTION_R1C_MIBOX = "36";
    public final static String ACTION_R1D_MITV = "37";
    public final static String ACTION_R1D_MIBOX = "38";

    public DeviceDetailAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        // This is called before the login check, unlike in the other actions. switchRouter itself
        // returns false when the user is not logged in, so the order changes nothing.
        switchRouter(json.optString(ROUTER_PRIVATE_ID));
        if (XMRouterApplication.routerManager.loggedIn) {
            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.client.ui.ClientInfoActivity");
            intent.putExtra("action", "pn_rom_update");
            // optString returns "" when "mac" is absent, so the screen gets an empty string rather
            // than null.
            intent.putExtra("mac", json.optString("mac"));
            // CLEAR_TOP with SINGLE_TOP reuses an existing RouterMainActivity in the task and
            // hands it this intent, instead of stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
