/*
 * Handles push types "48", "300" and "308" by opening a camera detail screen through MainActivity
 * for the cameraId in the payload. A missing or empty cameraId launches nothing but still returns
 * true. Before initialization the handler calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class CameraDetailAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"48", "300", "308"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public CameraDetailAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            String cameraId = json.optString("cameraId");
            // TextUtils.isEmpty guards the launch because optString returns an empty string, not
            // null, when the key is absent.
            if (!TextUtils.isEmpty(cameraId)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.client.camera.CameraDetailActivity");
                // The id is forwarded unchanged under the same key name it had in the payload.
                intent.putExtra("cameraId", cameraId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
