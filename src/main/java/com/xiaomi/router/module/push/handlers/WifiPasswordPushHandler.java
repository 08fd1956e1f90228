/*
 * Handles push type "61" by opening the promotion screen about a shared Wi-Fi password, with the
 * Wi-Fi settings icon and app colour. Before initialization it launches the splash screen and
 * returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class WifiPasswordPushHandler extends PushHandler {
    public final static String[] types = {"61"};

    public WifiPasswordPushHandler(Context context) {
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
            // The seven-argument overload passes a null header. With tip and path also null, none
            // of those three extras is put into the intent.
            showPromote("wifi_password_shared_push",
                    R.color.app_style_background_color_2,
                    R.drawable.miwifi_popup_icons_settings_wifi,
                    context.getString(R.string.promote_wifi_password_shared_title),
                    context.getString(R.string.promote_wifi_password_shared_text),
                    null,
                    null);
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
