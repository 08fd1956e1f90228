/*
 * Handles push type "46" by opening the network optimization screen through MainActivity with
 * action code 10 and a target_activity class name. The payload is ignored. Before initialization
 * it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class NetworkOptimizeAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"46"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public NetworkOptimizeAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity");
            // These are the same three flags the other handlers use. CLEAR_TOP and SINGLE_TOP
            // reuse a MainActivity already on top, and NEW_TASK allows launching from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
