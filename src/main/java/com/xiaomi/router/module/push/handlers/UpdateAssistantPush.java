/*
 * Handles push type "14" by opening the update assistant screen through MainActivity once the app
 * is ready. Before that, it only calls openMain and returns false. BasePushHandler's handle always
 * runs first.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class UpdateAssistantPush extends BasePushHandler {
    // push types accepted by this handler
    public static final String[] types = {"14"};

    public UpdateAssistantPush(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity");
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead of
            // stacking a new one. NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        } else {
            openMain();
            return false;
        }
    }
}
