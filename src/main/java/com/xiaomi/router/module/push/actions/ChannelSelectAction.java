/*
 * Handles push code "46": when the app is running it asks MainActivity to open
 * NetworkOptimizeActivity, passing that class by name; otherwise it calls openLauncher and returns
 * false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ChannelSelectAction extends PushAction {
    public static final String[] pushCodes = {"46"};

    public ChannelSelectAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean lunched = true;
        if (XMRouterApplication.isAppRunning) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 8);
            // The target is a fully qualified class name held in a string, so renaming or moving
            // that class is not caught by the compiler and must be updated here by hand.
            intent.putExtra("target_activity", "com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            openLauncher();
            lunched = false;
        }
        return lunched;
    }
}
