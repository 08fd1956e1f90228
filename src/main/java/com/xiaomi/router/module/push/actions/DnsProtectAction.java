/*
 * Turns push type "70" into a promotion card about DNS protection, with a header colour and a
 * safety icon, then records an analytics event. Every shown string comes from resources, so no
 * payload field affects the card. Before initialization it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class DnsProtectAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"70"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public DnsProtectAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            json.optInt("protectCount");
            String tag = "dns_protect_push";
            // The arguments go in this order: tag, background colour, icon, title, text,
            // description, a null slot and header text. The order must match
            // showPromoteWithHeader's parameters.
            showPromoteWithHeader(tag, R.color.app_style_background_color_2, R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.tool_security_promote_title),
                    context.getString(R.string.tool_security_promote_dns_protect_text),
                    context.getString(R.string.tool_security_promote_dns_protect_desc),
                    null,
                    context.getString(R.string.promote_list_header_text_recommand)
            );
            // The event is recorded only on the initialized path, after the card is requested.
            AnalyticsTracker.trackEventWithArgs(context, "dns_protect_push_recommend");
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
