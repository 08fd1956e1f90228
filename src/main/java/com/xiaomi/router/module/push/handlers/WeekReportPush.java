/*
 * Handles push type "22" by routing to the weekly report screen. When the app is ready, it starts
 * MainActivity with action 10 and the report's class name as "target_activity". Otherwise it calls
 * openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class WeekReportPush extends BasePushHandler {
    // push types accepted by this handler
    public static final String[] types = {"22"};

    public WeekReportPush(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject message) {
        super.handle(message);
        if (XMRouterApplication.appReady) {
            Intent intent = new Intent(this.context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.WeekReportActivity");
            // CLEAR_TOP plus SINGLE_TOP reuse a running MainActivity. NEW_TASK is needed because
            // the context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
            return true;
        } else {
            openMain();
            return false;
        }
    }
}
