/*
 * Handles push type "46" by opening the network optimisation screen through MainActivity, using
 * key_intent_action 8 and the activity's class name. Before initialization it launches the splash
 * screen and returns false so the message can be replayed later.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class NetworkOptimizePushHandler extends PushHandler{
    public final static String [] types = { "46" };

    public NetworkOptimizePushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject object) {
        super.handle(object);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 8);
            // Same by-name routing as the promotion screen, so this string must match the
            // activity's full class name exactly.
            intent.putExtra("target_activity",
                    "com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
