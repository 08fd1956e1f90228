/*
 * Handles push type "17" by opening MainActivity with key_intent_action 7 and extra_tab_id 1,
 * passing arguments built by FileFragmentV3 for the "download" view. Before initialization it
 * launches the splash screen and returns false so the dispatcher can replay it.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class DownloadTabPushHandler extends PushHandler{
    public final static String [] types = { "17" };

    public DownloadTabPushHandler(Context context) {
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
            intent.putExtra("key_intent_action", 7);
            intent.putExtra("extra_tab_id", 1);
            // Built from fixed values with a null first argument; nothing from the payload is used
            // for this screen.
            intent.putExtra("extra_data", FileFragmentV3.createArguments(null, "download", true));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
