/*
 * Shows a Wi-Fi security image promotion for type-61 pushes, or opens the launcher when the app
 * has not started. The payload affects nothing beyond the base handle call, and handle returns
 * true only when the promotion was shown.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class WiFiSecurityAction extends PushAction {

    public static final String[] pushTypes = {"61"};

    public WiFiSecurityAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushTypes;
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        boolean result = false;
        if (XMRouterApplication.isAppStarted) {
            // Both trailing arguments are null, so the promotion is built from the title, content
            // and image alone.
            showPromoteWithImage("wifi_password_shared_push", 2131623947, R.drawable.promote_wifi_security_bg, context.getString(R.string.push_action_wifi_security_title),
                    context.getString(R.string.push_action_wifi_security_content), null, null);
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
