/*
 * Handles camera push types "48", "300" and "308". When the app is ready, it opens the camera
 * detail screen for the payload's cameraId through MainActivity. If the app is not ready, it
 * launches the app and returns false, so PushManager keeps the payload for replay.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class CameraPushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{"48", "300", "308",};

    public CameraPushHandler(Context context) {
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
            String cameraId = payload.optString("cameraId");
            // A missing or empty cameraId opens nothing but still returns true, so the message is
            // not kept for replay.
            if (!TextUtils.isEmpty(cameraId)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.client.camera.CameraDetailActivity");
                intent.putExtra("cameraId", cameraId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
            return true;
        } else {
            openMain();
            return false;
        }
    }
}
