/*
 * Turns push type "61" into a promotion card with a colour and a Wi-Fi settings icon, using fixed
 * title and text resources. The payload is not read. Before initialization it calls openHomePage
 * and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class WifiPasswordSharedAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"61"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public WifiPasswordSharedAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            String tag = "wifi_password_shared_push";
            // showPromote takes no header text, unlike showPromoteWithHeader in the security
            // handlers, and both trailing arguments here are null.
            showPromote(tag, R.color.app_style_background_color_2, R.drawable.miwifi_popup_icons_settings_wifi,
                    context.getString(R.string.promote_wifi_password_shared_title),
                    context.getString(R.string.promote_wifi_password_shared_text),
                    null,
                    null);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
