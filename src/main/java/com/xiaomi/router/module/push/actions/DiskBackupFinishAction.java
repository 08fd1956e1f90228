/*
 * Turns push type "307" into a simple promotion card for a finished USB disk backup. It uses a
 * fixed title and text and passes the payload path as the description. Before initialization it
 * calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class DiskBackupFinishAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"307"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public DiskBackupFinishAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            String title = context.getString(R.string.diskbackup_title);
            String content = context.getString(R.string.promote_disk_backup_finish_text);
            // This tag is distinct from the camera backup handler's tag, and the path argument is
            // empty when the payload lacks one.
            String tag = "backup_usbdisk_push";
            String desc = json.optString("path");
            showPromoteSimple(tag, title, content, null, desc);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
