/*
 * Handles ten device-related push types by looking up the device named by the payload MAC. It then
 * opens either that device's detail screen through MainActivity or plain MainActivity. The lookup
 * goes through a callback, and handlePayload returns as soon as the request is made, so its true
 * result does not show whether a device was found. Before initialization it calls openHomePage and
 * returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.client.ClientHelpers;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class CommonDeviceDetailAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{
            "3", "28", "30", "35", "36", "37", "38", "40", "41", "60"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public CommonDeviceDetailAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            return openCommonDevice(context, json.optString("mac"));
        } else {
            openHomePage();
            return false;
        }
    }

    /**
     * Passes the current locale string and the MAC to DeviceApi.getClientDevice and always returns
     * true at once; any launch happens later in onDevice.
     */
    private boolean openCommonDevice(final Context context, final String mac) {
        // Locale.toString gives a form such as "en_US", and that string is what the lookup
        // receives as its first argument.
        String current = context.getResources().getConfiguration().locale.toString();
        DeviceApi.getClientDevice(current, mac, new DeviceApi.ClientDeviceCallback() {
            @Override
            public void onDevice(ClientDevice result) {
                if(result != null) {
                    // Uses the outer instance's context field rather than the parameter. Both are
                    // the same object, because handlePayload passes that field in.
                    Intent intent = new Intent(CommonDeviceDetailAction.this.context, MainActivity.class);
                    intent.putExtra("key_intent_action", 10);
                    intent.putExtra("target_activity", "com.xiaomi.router.client.detail.CommonDeviceDetailActivity");
                    intent.putExtra("mac", mac);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonDeviceDetailAction.this.context.startActivity(intent);
                    MyLog.log("found common device : mac {}, {}, name {}",result.mac,mac, ClientHelpers.getDisplayName(result));
                } else {
                    Intent intent = new Intent(CommonDeviceDetailAction.this.context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonDeviceDetailAction.this.context.startActivity(intent);
                    MyLog.log("-----------isNotFouodDebice = true;");
                }
            }
        });
        return true;
    }
}
