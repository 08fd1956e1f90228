/*
 * Answers download-finished pushes (type 17) by starting MainActivity with action 7 on tab 2, or
 * by opening the launcher when the app has not started. handle returns true only when the intent
 * was sent.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ViewDownloadFilesAction extends PushAction {

    public static final String[] pushTypes = {"17"};

    public ViewDownloadFilesAction(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 7);
            intent.putExtra("extra_tab_id", 2);
            // Unlike the device-list push, this one also nests a Bundle under extra_data with
            // show_tab set to 2, on top of the top-level extra_tab_id.
            Bundle data = new Bundle();
            data.putInt("show_tab", 2);
            intent.putExtra("extra_data", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            result = true;
        } else {
            openLauncher();
        }
        return result;
    }
}
