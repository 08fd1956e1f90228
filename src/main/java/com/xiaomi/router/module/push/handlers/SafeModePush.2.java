package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class SafeModePush extends BasePushHandler {
    // push types accepted by this handler
    public static final String[] types = {"65"};

    public SafeModePush(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject message) {
        // The base handling always runs first, whatever the readiness of the app.
        super.handle(message);
        if (XMRouterApplication.appReady) {
            // The safe-mode card shows only when the app is ready. Its final argument is null, as
            // in the other promotions here.
            showIconPromotion(
                    "safe_mode_push",
                    R.color.app_style_background_color_2,
                    R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.promote_safe_mode_title),
                    context.getString(R.string.promote_safe_mode_text),
                    context.getString(R.string.promote_safe_mode_tip),
                    null
            );
            return true;
        } else {
            // Before the app is ready, only the main screen opens, and false marks the push as not
            // handled.
            openMain();
            return false;
        }
    }
}
