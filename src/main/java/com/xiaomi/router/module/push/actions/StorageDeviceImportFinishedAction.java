/*
 * Turns a finished storage auto-import push into an in-app promotion that reports how many photos
 * and videos were imported, or opens the launcher when the app has not started. handle always runs
 * the base PushAction.handle first and returns true only when the promotion was shown.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class StorageDeviceImportFinishedAction extends PushAction {

    public static final String[] pushTypes = {"16"};

    public StorageDeviceImportFinishedAction(Context context) {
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
            String title = context.getString(R.string.sotrage_device_auto_import_photo_video_title);
            // optInt yields 0 for a missing or non-numeric field, so an absent count counts as
            // nothing imported; e.g. photo 3 and video 0 pick the photo-only text with 3 filled
            // in, and 0 and 0 fall through to the none-imported text.
            int photo = payload.optInt("photo");
            int video = payload.optInt("video");
            String text;
            if (photo > 0 && video > 0) {
                text = context.getString(R.string.sotrage_device_auto_import_photo_video, photo, video);
            } else if (photo > 0) {
                text = context.getString(R.string.sotrage_device_auto_import_photo, photo);
            } else if (video > 0) {
                text = context.getString(R.string.sotrage_device_auto_import_video, video);
            } else {
                text = context.getString(R.string.sotrage_device_auto_import_none_photo_video);
            }

            // optString returns "" rather than null when the payload has no path.
            showPromote("backup_camera_push", title, text, null, payload.optString("path"));
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
