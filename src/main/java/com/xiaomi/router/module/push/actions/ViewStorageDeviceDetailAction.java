/*
 * Handles pushes of types 48, 300 and 308 by opening a camera detail screen through MainActivity
 * when the payload names a camera. When the app has not started it opens the launcher and returns
 * false. A started app always returns true, even if no screen was opened.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ViewStorageDeviceDetailAction extends PushAction {

    public static final String[] pushTypes = {"48", "300", "308"};

    public ViewStorageDeviceDetailAction(Context context) {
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
            // optString returns "" when cameraId is absent, and that empty value is what the check
            // below rejects.
            String cameraId = payload.optString("cameraId");
            // TextUtils.isEmpty covers both null and "", so a push without a camera id opens
            // nothing.
            if (!TextUtils.isEmpty(cameraId)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 8);
                intent.putExtra("target_activity", "com.xiaomi.router.client.camera.CameraDetailActivity");
                intent.putExtra("cameraId", cameraId);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
