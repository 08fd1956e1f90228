/*
 * Handles push codes 74, 75 and 78 by opening the guest WiFi rent activity, passing the payload's
 * switch_on value as key_auto_switch_rent. The screen opens only for a router found for the
 * payload that is not in relay mode and has both guest_wifi_sns and guest_wifi_wx_pay. If any
 * check fails, launchMainActivity runs only when isTargetRouter is false. Before initialization it
 * calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 开启访客wifi租赁
 */
public class GuestWiFiRentPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"74", "75", "78"};

    public GuestWiFiRentPushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            CoreResponseData.RouterInfo routerInfo = getRouterInfo(payload);
            // Short-circuit order keeps the mode and capability checks from running on a null
            // routerInfo.
            if (routerInfo != null
                    && !routerInfo.isWorkingInRelayMode()
                    && routerInfo.hasCapability("guest_wifi_sns")
                    && routerInfo.hasCapability("guest_wifi_wx_pay")) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.module.guestwifi.GuestWiFiActivityV2Rent");
                // switch_on defaults to 0 when it is absent or not numeric, so the screen gets 0
                // unless the push supplies another value.
                intent.putExtra("key_auto_switch_rent", payload.optInt("switch_on", 0));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (!isTargetRouter(payload)) {
                launchMainActivity();
                return true;
            }
            // A failing router that isTargetRouter accepts gets no navigation, but the push is
            // still reported as handled.
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
