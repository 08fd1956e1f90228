/*
 * Handles push code "69": when the app is running it either opens the virus scan result screen or
 * shows a security promotion, depending on the payload's virusCount. Otherwise it calls
 * openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ScanKillVirusPush extends PushAction {

    public static final String[] pushCodes = { "69" };

    public ScanKillVirusPush(Context context) {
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
            // optInt returns 0 when virusCount is missing or not numeric, so such payloads take
            // the promotion branch.
            int virusCount = data.optInt("virusCount");
            // Only a strictly positive count opens the result screen: 3 goes to
            // DiskVirusScanResultActivity, while 0 or -1 shows the promotion.
            if (virusCount > 0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 8);
                intent.putExtra("target_activity",
                        "com.xiaomi.router.toolbox.tools.security.DiskVirusScanResultActivity");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else {
                // The texts are passed as title, recommend text, content, a null, then the button
                // label, all from string resources.
                showPromoteWithHeader("scan_kill_virus", R.color.security_guard_bg,
                        R.drawable.security_guard_promote_icon,
                        context.getString(R.string.notification_scan_kill_virus_title),
                        context.getString(R.string.notification_scan_kill_virus_recommend_text),
                        context.getString(R.string.notification_scan_kill_virus_content),
                        null,
                        context.getString(R.string.framework_recommend_button));
                // Reported only on the promotion path, after the promotion call; the result-screen
                // path sends no event.
                UMengUtils.reportEvent(context, "scan_kill_virus_recommend");
            }
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
