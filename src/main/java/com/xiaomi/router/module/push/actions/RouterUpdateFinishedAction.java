/*
 * Handles push code "1": when the app is running it shows a firmware-updated promotion whose
 * content includes the payload's version string; otherwise it calls openLauncher and returns
 * false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class RouterUpdateFinishedAction extends PushAction {

    public static final String[] pushCodes = {"1"};

    public RouterUpdateFinishedAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        // Left unassigned here; both branches below set it, which satisfies Java's
        // definite-assignment rule before the return.
        boolean launched;

        super.handle(data);
        if (XMRouterApplication.isAppRunning) {
            launched = true;
            // The payload's "ver" is passed as the format argument of the content string; a
            // missing key inserts an empty string.
            showPromote("update_router_push", context.getString(R.string.notification_firmware_updated_title),
                    context.getString(R.string.notification_firmware_updated_content, data.optString("ver")), null, null);
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
