/*
 * Turns push type "16" into a promotion card for a finished camera backup. The card text is chosen
 * from the photo and video counts in the payload, and the backup path is passed as the
 * description. Before initialization it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class CameraBackupFinishAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"16"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public CameraBackupFinishAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            String title = context.getString(R.string.promote_camera_backup_finish_title);
            String content;
            // optInt yields 0 for a missing or non-numeric field, so an empty payload falls
            // through to the generic text.
            int photoCount = json.optInt("photo");
            int videoCount = json.optInt("video");
            // There are four cases. Both counts positive use the combined string, exactly one
            // positive uses its plural form, and none positive uses plain text. For example,
            // photo=3 and video=0 picks the image plural for quantity 3, formatted with 3.
            if (photoCount > 0 && videoCount > 0) {
                content = context.getString(R.string.promote_camera_backup_finish_text_image_and_video, photoCount, videoCount);
            } else if (photoCount > 0) {
                content = context.getResources().getQuantityString(R.plurals.promote_camera_backup_finish_text_image, photoCount, photoCount);
            } else if (videoCount > 0) {
                content = context.getResources().getQuantityString(R.plurals.promote_camera_backup_finish_text_video, videoCount, videoCount);
            } else {
                content = context.getString(R.string.promote_camera_backup_finish_text);
            }
            // The fixed tag identifies this promotion to showPromoteSimple. The payload path goes
            // in as the last argument and is empty if absent.
            String tag = "backup_camera_push";
            String desc = json.optString("path");
            showPromoteSimple(tag, title, content, null, desc);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
