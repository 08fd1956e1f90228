/*
 * Turns push type "71" into a safety promotion card that names the affected device, then records
 * an analytics event. Before initialization it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class VirusDeviceAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"71"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public VirusDeviceAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            // optString yields an empty string when deviceName is missing, and that empty value is
            // still formatted into the description.
            String deviceName = json.optString("deviceName");
            String tag = "virus_device_push";
            // The argument order matches DnsProtectAction: tag, colour, icon, title, text,
            // description, a null slot and header text. Only the description takes a format
            // argument, which is the device name.
            showPromoteWithHeader(tag, R.color.app_style_background_color_2, R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.tool_security_promote_title),
                    context.getString(R.string.tool_security_promote_virus_warning),
                    context.getString(R.string.tool_security_promote_virus_warning_desc, deviceName),
                    null,
                    context.getString(R.string.promote_list_header_text_recommand)
            );
            AnalyticsTracker.trackEventWithArgs(context, "virus_device_push_recommend");
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
