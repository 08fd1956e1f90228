/*
 * Handles push type "16", a finished camera backup, by showing a promotion whose text depends on
 * the payload's photo and video counts. It passes the payload's "path" along. If the app is not
 * ready, it launches the app and returns false for later replay.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class PhotoBackupPushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{
            "16",
    };

    public PhotoBackupPushHandler(Context context) {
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
            String title = context.getString(R.string.promote_camera_backup_finish_title);
            String content = context.getString(R.string.promote_camera_backup_finish_text);
            // optInt gives 0 when the field is missing or not a number, which selects the default
            // text below.
            int backupPhotoCnt = payload.optInt("photo");
            int backupVideoCnt = payload.optInt("video");

            // Example: photo 3 and video 2 use the combined string. Photo 1 and video 0 use the
            // image plural with count 1. Both 0 keep the default text.
            if (backupPhotoCnt > 0 && backupVideoCnt > 0) {
                content = context.getString(R.string.promote_camera_backup_finish_text_image_and_video,
                        backupPhotoCnt, backupVideoCnt);
            } else if (backupPhotoCnt > 0) {
                content = context.getResources().getQuantityString(
                        R.plurals.promote_camera_backup_finish_text_image,
                        backupPhotoCnt, backupPhotoCnt);
            } else if (backupVideoCnt > 0) {
                content = context.getResources().getQuantityString(
                        R.plurals.promote_camera_backup_finish_text_video,
                        backupVideoCnt, backupVideoCnt);
            }
            // No tip is passed, so the tip extra is left out; an empty path is left out too.
            showPromotion("backup_camera_push", title, content, null, payload.optString("path"));
            return true;
        } else {
            openMain();
        }
        return false;
    }
}
