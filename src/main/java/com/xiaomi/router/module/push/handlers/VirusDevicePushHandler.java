/*
 * Handles push type "71" for a virus-infected device. It shows a security promotion whose tip
 * includes the payload's deviceName and whose header is a recommendation string. It then records
 * an analytics event. If the app is not ready, it launches the app and returns false so
 * PushManager defers the payload.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

//病毒设备推送
public class VirusDevicePushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{
            "71",
    };

    public VirusDevicePushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return routeTypes;
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        if (XMRouterApplication.appReady) {
            // An absent deviceName becomes an empty string inside the formatted tip.
            String deviceName = payload.optString("deviceName");
            // The path argument is null, so only header, tip and the fixed color and icon are
            // added as extras.
            showPromotion("virus_device_push", R.color.app_style_background_color_2, R.drawable.miwifi_popup_icons_safe_mode,
                    context.getString(R.string.tool_security_promote_title),
                    context.getString(R.string.tool_security_promote_virus_warning),
                    context.getString(R.string.tool_security_promote_virus_warning_desc, deviceName),
                    null,
                    context.getString(R.string.promote_list_header_text_recommand));
            // Recorded only when the promotion was shown, not on the not-ready path.
            AnalyticsUtils.trackEvent(context, "virus_device_push_recommend");
            return true;
        } else {
            openMain();
            return false;
        }
    }
}
