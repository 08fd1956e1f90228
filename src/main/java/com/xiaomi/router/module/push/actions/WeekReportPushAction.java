/*
 * Handles push code 22 by opening the week report activity through MainActivity, reading no
 * payload field beyond the base handling. Before initialization it calls openHomePage and returns
 * false, while an initialized launch returns true.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 周报
 */
public class WeekReportPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"22"};

    public WeekReportPushAction(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.WeekReportActivity");
            // CLEAR_TOP and SINGLE_TOP reuse a running MainActivity, and NEW_TASK permits a start
            // from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
