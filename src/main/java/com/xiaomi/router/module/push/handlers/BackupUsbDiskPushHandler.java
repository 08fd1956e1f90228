/*
 * Handles push type "307" by opening the promotion screen with the disk backup title and finish
 * text. Before initialization it shows the splash screen and returns false so the dispatcher keeps
 * the message.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

/**
 * Push handler for disk backup status of backing up USB disk.
 */
public class BackupUsbDiskPushHandler extends PushHandler {
    public final static String [] types = { "307" };

    public BackupUsbDiskPushHandler(Context context) {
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
            // The path comes from the payload. A missing "path" yields "" from optString, which
            // showPromote then leaves out of the intent; no tip is shown.
            showPromote("backup_usbdisk_push",
                    context.getString(R.string.diskbackup_title),
                    context.getString(R.string.promote_disk_backup_finish_text),
                    null,
                    object.optString("path"));
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
