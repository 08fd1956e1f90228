/*
 * Shows a safe-mode promotion with a fixed color, icon, title, text and tip and no path, after the
 * base router switch, when the app is ready. Otherwise it launches the app and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class SafeModePush extends BasePushHandler {
    public static final String[] routeTypes = new String[]{
            "68",
    };
    // push types accepted by this handler
    public static final String[] types = {"65"};

    public SafeModePush(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        // Returns an empty array, so PushManager.registerHandler adds no map key for this handler;
        // the constants above are not what it returns.
        return new String[0];
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        if (XMRouterApplication.appReady) {
            payload.optInt("fileName");
            // The null path means showPromotion leaves out the path extra.
            showPromotion("safe_mode_push", R.color.app_style_background_color_2, R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.tool_security_promote_title),
                    context.getString(R.string.promote_safe_mode_text),
                    context.getString(R.string.promote_safe_mode_tip),
                    null);
            return true;
        } else {
            openMain();
            return false;
        }
    }
}
