/*
 * Handles push code "62" by starting CacheCleanInfoActivity directly when the app is running, and
 * by calling openLauncher otherwise. The method returns false only in the second case.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class CleanRouterCacheAction extends PushAction {

    public static final String[] pushCodes = {"62"};

    public CleanRouterCacheAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            // Unlike the actions that route through MainActivity, this one names its activity by
            // class reference, so no action code or target_activity extra is needed.
            Intent intent = new Intent(context, CacheCleanInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
