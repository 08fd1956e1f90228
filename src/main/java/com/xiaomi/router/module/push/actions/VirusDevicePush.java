/*
 * Shows an antivirus promotion with a header image for type-71 pushes, naming the affected device,
 * and logs a recommendation event. When the app has not started it opens the launcher instead and
 * returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class VirusDevicePush extends PushAction {

    public static final String[] pushTypes = {"71"};

    public VirusDevicePush(Context context) {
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
            // A missing deviceName becomes "" and is still formatted into the subtitle string.
            String deviceName = payload.optString("deviceName");
            showPromoteWithHeader("virus_device_push", 2131623947, R.drawable.promote_antivirus_bg, context.getString(R.string.push_action_virus_title),
                    context.getString(R.string.push_action_virus_content), context.getString(R.string.push_action_virus_sub, deviceName), null,
                    context.getString(R.string.push_action_virus_button));
            // The analytics event is reported only after the promotion has been requested, so
            // launcher-only runs are not counted.
            UMengUtils.reportEvent(context, "virus_device_push_recommend");
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }

}
