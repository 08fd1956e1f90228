/*
 * Handles push code 81 by opening the MiNET connect activity through MainActivity, marked with
 * is_from_push. The only gate is that router info exists for the payload and has the mi_net
 * capability. Otherwise launchMainActivity runs only when isTargetRouter is false, and all
 * initialized paths return true. Before initialization it calls openHomePage and returns false.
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
 * 米家连接路由
 */
public class MiNetConnectPushAction extends BasePushAction {

    public static final String[] pushCodes = new String[]{"81"};

    public MiNetConnectPushAction(Context context) {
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
            // Unlike the daily report and guest WiFi actions, relay mode is not checked here. Only
            // the mi_net capability decides whether the screen opens.
            if (routerInfo != null && routerInfo.hasCapability("mi_net")) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.module.minet.MiNETConnectActivity");

                // is_from_push is set to true on every launch from this action.
                intent.putExtra("is_from_push", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (!isTargetRouter(payload)) {
                launchMainActivity();
                return true;
            }
            // An accepted target router without mi_net gets no navigation, yet the push counts as
            // handled.
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
