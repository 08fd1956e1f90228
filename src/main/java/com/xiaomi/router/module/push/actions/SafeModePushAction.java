/*
 * Handles push code 65 by calling showPromote with the key safe_mode_push and a fixed color, icon,
 * title, text and tip. It reads no payload field beyond the base handling. Before initialization
 * it calls openHomePage and returns false, so the push is reported as unhandled.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 路由安全模式提示
 */
public class SafeModePushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"65"};

    public SafeModePushAction(Context context) {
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
            // Every argument is fixed, so each code 65 push produces an identical call. The final
            // argument is null.
            showPromote("safe_mode_push",
                    R.color.app_style_background_color_2, R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.promote_safe_mode_title),
                    context.getString(R.string.promote_safe_mode_text),
                    context.getString(R.string.promote_safe_mode_tip),
                    null);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
