/*
 * Handles push code 700 by opening MainActivity with action code 14 and the payload's url as
 * store_url. Before initialization it calls openHomePage and returns false, so the push is
 * reported as unhandled.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 小米路由APP商店推送
 */
public class AppStorePushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"700"};

    public AppStorePushAction(Context context) {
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
            // Without a fallback, optString returns the empty string for an absent url, and that
            // value is passed on unchecked.
            String url = payload.optString("url");
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 14);
            intent.putExtra("store_url", url);

            // Reuses an existing MainActivity through CLEAR_TOP and SINGLE_TOP. NEW_TASK lets a
            // non-Activity context start it.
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
