/*
 * Handles push code "65": when the app is running it shows a safe-mode promotion with an image and
 * texts from string resources; otherwise it calls openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class SafeModeAction extends PushAction {


    public static final String[] pushCodes = { "65" };

    public SafeModeAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            // This reuses the DNS-protect colour and icon resources, so changing those also
            // changes this promotion. It passes no button label, unlike the showPromoteWithHeader
            // calls.
            showPromoteWithImage("safe_mode_push", R.color.dns_protect_bg, R.drawable.dns_protect_icon,
                    context.getString(R.string.notification_safe_mode_title), context.getString(R.string.notification_safe_mode_content),
                    context.getString(R.string.notification_safe_mode_recommend_text), null);
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
