/*
 * Handles push code 14 by opening the update assistant activity through MainActivity, reading no
 * payload field beyond the base handling. An initialized launch returns true. Before
 * initialization it calls openHomePage and returns false, so the push is reported as unhandled.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 升级辅助服务
 */
public class UpdateAssistantPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"14"}; // 跳转到升级辅助页

    public UpdateAssistantPushAction(Context context) {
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
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity");
            // CLEAR_TOP and SINGLE_TOP reuse a running MainActivity instead of stacking another.
            // NEW_TASK is needed when context is not an Activity.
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
