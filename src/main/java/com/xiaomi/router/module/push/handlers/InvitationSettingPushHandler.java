/*
 * Handles push types "451", "452" and "453" alike: each opens the invitation settings screen
 * through MainActivity, using key_intent_action 8 with the target activity's class name. The
 * payload is read only by the base router switch. Before initialization it launches the splash
 * screen and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class InvitationSettingPushHandler extends PushHandler {
    public final static String[] types = {
            "451",
            "452",
            "453"
    };

    public InvitationSettingPushHandler(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            // The target is passed by name as a string, so renaming or moving that activity class
            // breaks this push without a compile error.
            intent.putExtra("key_intent_action", 8);
            intent.putExtra("target_activity", "com.xiaomi.router.account.invitation.InvitationSettingActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
