/*
 * Handles push code "70": when the app is running it shows a DNS-protection promotion with a
 * coloured header and icon, then reports an analytics event. Otherwise it calls openLauncher and
 * returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class DnsProtectPush extends PushAction {

    public static final String[] pushCodes = {"70"};


    public DnsProtectPush(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean lunched = true;
        if (XMRouterApplication.isAppRunning) {
            int protectCount = data.optInt("protectCount");
            // The argument order is key, background colour, icon, title, content, recommend text,
            // a null, then the button label. Every text comes from string resources, none from the
            // payload.
            showPromoteWithHeader("dns_protect_push", R.color.dns_protect_bg, R.drawable.dns_protect_icon,
                    context.getString(R.string.notification_dns_protect_title), context.getString(R.string.notification_dns_protect_content),
                    context.getString(R.string.notification_dns_protect_recommend_text), null,
                    context.getString(R.string.framework_recommend_button));
            // The event is reported only on the running path, after the promotion call, so
            // launches that fall back to openLauncher are not counted.
            UMengUtils.reportEvent(context, "dns_protect_push_recommend");
        } else {
            openLauncher();
            lunched = false;
        }
        return lunched;
    }
}
