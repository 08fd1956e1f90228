/*
 * For a type 61 push, shows a Wi-Fi password shared promotion from fixed color, icon and string
 * resources once the app is ready; no message field is read. Before that it calls openMain and
 * returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class WifiPasswordSharedHandler extends BasePushHandler {

    public static final String[] messageTypes = new String[]{"61"};

    public WifiPasswordSharedHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return messageTypes;
    }

    @Override
    public boolean handle(JSONObject msgData) {
        super.handle(msgData);
        if (XMRouterApplication.appReady) {
            // Both trailing showPromotion arguments are null here, whereas the DNS handler passes
            // a description string in the position after the text.
            showPromotion("wifi_password_shared_push",
                    R.color.app_style_background_color_2,
                    R.drawable.miwifi_popup_icons_settings_wifi,
                    context.getString(R.string.promote_wifi_password_shared_title),
                    context.getString(R.string.promote_wifi_password_shared_text),
                    null, null);
            return true;
        } else {
            openMain();
        }
        return false;
    }

}
