/*
 * Handles push code "50" by asking MainActivity to open ToolMarketActivity with a category and a
 * force_update flag when the app is running. Otherwise it calls openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;
import com.xiaomi.router.toolbox.ToolManager;

import org.json.JSONObject;

public class OpenMPKMarketAction extends PushAction {

    public static final String[] pushCodes = {"50"};

    public OpenMPKMarketAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);

        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            Intent intent = new Intent(context, MainActivity.class);
            // The category defaults to ToolManager.TOOL_CATEGORY; only a payload category of
            // exactly "resource" switches it to RESOURCE_CATEGORY. A missing key yields "", which
            // keeps the default, and so does any other value, such as "Resource".
            String category = ToolManager.TOOL_CATEGORY;
            if ("resource".equals(data.optString("category"))) {
                category = ToolManager.RESOURCE_CATEGORY;
            }
            intent.putExtra("key_intent_action", 8);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.ToolMarketActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("category", category);
            // force_update is always true for this push, whichever category was chosen.
            intent.putExtra("force_update", true);

            context.startActivity(intent);
        } else {
            openLauncher();
            launched = false;
        }

        return launched;
    }
}
