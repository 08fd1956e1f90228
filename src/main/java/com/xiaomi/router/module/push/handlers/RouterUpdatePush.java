/*
 * Handles push type "1". Once the app is ready, it shows an "update_router_push" promotion whose
 * text includes the message's "ver" value. Otherwise it calls openMain and returns false.
 * BasePushHandler's handle runs first in both cases.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class RouterUpdatePush extends BasePushHandler {
    // push types accepted by this handler
    public static final String[] types = {"1"};

    public RouterUpdatePush(Context context) {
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
            // optString gives an empty string when "ver" is absent, so the promotion text is still
            // built.
            showPromotion("update_router_push",
                    context.getString(R.string.promote_router_update_finish_title),
                    context.getString(R.string.promote_router_update_finish_text, message.optString("ver")),
                    null,
                    null
            );
            return true;
        } else {
            openMain();
            return false;
        }
    }
}
