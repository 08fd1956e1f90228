/*
 * Handles push type "69", the result of a disk virus scan. If the app is not ready, it calls
 * openMain and returns false. Otherwise a positive virusCount opens the scan result screen through
 * MainActivity, and any other count shows a success promotion and records an analytics event. Both
 * ready paths return true.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class VirusScanPush extends BasePushHandler {
    // push types accepted by this handler
    public static final String[] types = {"69"};

    public VirusScanPush(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject message) {
        super.handle(message);
        if (!XMRouterApplication.appReady) {
            openMain();
            return false;
        }

        // optInt gives 0 when "virusCount" is missing or not a number, so such a message takes the
        // no-virus branch.
        int virusCount = message.optInt("virusCount");

        if (virusCount > 0) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.security.DiskVirusScanResultActivity");
            // This is the same flag set as the other push handlers: a running MainActivity is
            // reused, and NEW_TASK allows starting from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            showPromotion(
                    "scan_kill_virus",
                    R.color.app_style_background_color_4,
                    R.drawable.miwifi_popup_icon_success,
                    context.getString(R.string.tool_security_disk_virus_clean_title),
                    context.getString(R.string.tool_security_not_found_risk),
                    context.getString(R.string.tool_security_last_please_scan_regular),
                    null,
                    context.getString(R.string.promote_list_header_text_recommand)
            );
            AnalyticsUtils.recordEvent(context, "scan_kill_virus_recommend");
        }

        return true;
    }
}
