/*
 * Handles push code "307": when the app is running it shows a backup-finished promotion built from
 * string resources and the payload's path; otherwise it calls openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class DiskBackupFinishedAction extends PushAction {
    public static final String[] pushCodes = {
            "307"
    };

    public DiskBackupFinishedAction(Context context) {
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
            // optString yields an empty string, not null, when "path" is missing. The path is
            // passed as the last showPromote argument, after the title, the info text and a null.
            String dirPath = data.optString("path");
            showPromote("backup_usbdisk_push", context.getString(R.string.notification_backup_usb_title),
                    context.getString(R.string.notification_backup_usb_info), null, dirPath);
        } else {
            openLauncher();
            lunched = false;
        }
        return lunched;
    }
}
