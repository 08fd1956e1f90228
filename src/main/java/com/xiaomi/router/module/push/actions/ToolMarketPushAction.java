/*
 * Handles push code 50 by opening the tool market activity through MainActivity, with force_update
 * set to true and a category chosen from the payload. Before initialization it calls openHomePage
 * and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;
import com.xiaomi.router.toolbox.ToolManager;

import org.json.JSONObject;

/**
 * 小工具进行更新
 */
public class ToolMarketPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"50"};

    public ToolMarketPushAction(Context context) {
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
            // Defaults to TOOL_CATEGORY. Only the exact, case-sensitive string resource switches
            // it to RESOURCE_CATEGORY, so Resource or an absent field keeps the default.
            String category = ToolManager.TOOL_CATEGORY;
            if ("resource".equals(payload.optString("category"))) {
                category = ToolManager.RESOURCE_CATEGORY;
            }
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.ToolMarketActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extras are added after the flags but before startActivity, so they still
            // travel with this intent.
            intent.putExtra("category", category);
            // force_update is true on every launch from this push, whichever category is chosen.
            intent.putExtra("force_update", true);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
