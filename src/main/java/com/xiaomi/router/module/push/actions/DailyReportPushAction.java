/*
 * Handles push code 800 by opening the daily report activity through MainActivity. It does so only
 * when router info is found for the payload and that router is not in relay mode. Otherwise
 * launchMainActivity runs only if isTargetRouter is false. Every initialized path returns true,
 * and the uninitialized path calls openHomePage and returns false.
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
 * 每日上网报告
 */
public class DailyReportPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"800"};

    public DailyReportPushAction(Context context) {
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
            // The null check comes first, so isWorkingInRelayMode is never called on a missing
            // router.
            if (routerInfo != null && !routerInfo.isWorkingInRelayMode()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.DailyReportActivity");
                // IGNORE_SHOW_DIALOG is set to true on every launch from this push.
                intent.putExtra("IGNORE_SHOW_DIALOG", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (!isTargetRouter(payload)) {
                launchMainActivity();
                return true;
            }
            // A relay-mode or unknown router that isTargetRouter accepts gets no navigation at
            // all, yet the push still counts as handled.
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
