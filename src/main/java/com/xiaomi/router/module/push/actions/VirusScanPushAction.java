/*
 * Handles push code 69 using the payload's virusCount. A positive count opens the disk virus scan
 * result activity through MainActivity. Zero, a negative value or a missing field instead shows a
 * promote card with a success icon and sends an analytics event. Before initialization it calls
 * openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 硬盘病毒扫描结果
 */
public class VirusScanPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"69"};

    public VirusScanPushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            // optInt gives 0 when virusCount is absent or not numeric, which routes to the no-risk
            // branch.
            int virusCount = payload.optInt("virusCount");
            // Only counts of 1 or more open the result screen. For example, 3 opens it, while 0
            // shows the card.
            if (virusCount > 0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.security.DiskVirusScanResultActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The card is keyed scan_kill_virus, and its last argument supplies a header text.
                showPromoteWithHeader("scan_kill_virus",
                        R.color.app_style_background_color_4, R.drawable.miwifi_popup_icon_success,
                        context.getString(R.string.tool_security_disk_virus_clean_title),
                        context.getString(R.string.tool_security_not_found_risk),
                        context.getString(R.string.tool_security_last_please_scan_regular),
                        null,
                        context.getString(R.string.promote_list_header_text_recommand));
                // The analytics event is sent only on the no-virus branch, after the card call.
                AnalyticsTracker.trackEventWithArgs(context, "scan_kill_virus_recommend");
            }
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
