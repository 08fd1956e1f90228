/*
 * Handles push code "600": when the app is running it opens MainActivity on tab 2 and passes the
 * payload's url along; otherwise it calls openLauncher. handle returns true only when it started
 * MainActivity.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class AddDownloadTaskAction extends PushAction {
    public static final String[] pushCodes = {"600"};

    public AddDownloadTaskAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);

        int tabId = 2;
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 7);
            intent.putExtra("extra_tab_id", tabId);
            // The url travels in this nested Bundle under extra_data, next to show_tab set to 1. A
            // payload without "url" gives an empty string from optString, not null.
            Bundle data1 = new Bundle();
            data1.putInt("show_tab", 1);
            data1.putString("url", data.optString("url"));
            intent.putExtra("extra_data", data1);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the stack instead of
            // stacking a copy. NEW_TASK is needed when context is not an Activity.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK
            );
            context.startActivity(intent);
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
