/*
 * Handles push type "70" by opening the promotion screen with the security colour, the safe-mode
 * icon, the DNS protection text and a recommendation header, then recording a
 * dns_protect_push_recommend event. Before initialization it launches the splash screen and
 * returns false for replay.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class DnsProtectPushHandler extends PushHandler {
    public final static String [] types = { "70" };

    public DnsProtectPushHandler(Context context) {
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
            object.optInt("protectCount");
            // Uses the eight-argument overload. The description string becomes the tip, the path
            // is null and so omitted, and the header is added when its string is non-empty.
            showPromote("dns_protect_push",
                    R.color.app_style_background_color_2,
                    R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.tool_security_promote_title),
                    context.getString(R.string.tool_security_promote_dns_protect_text),
                    context.getString(R.string.tool_security_promote_dns_protect_desc),
                    null,
                    context.getString(R.string.promote_list_header_text_recommand));
            // Recorded only after the screen is requested, never on the uninitialized path.
            AnalyticsUtils.trackEvent(context, "dns_protect_push_recommend");
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
