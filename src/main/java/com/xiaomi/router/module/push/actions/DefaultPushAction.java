/*
 * Catch-all for the "default" code and codes 23, 28, 401 and 404: after the base handling it
 * always calls openLauncher and returns true, whether or not the app is running.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class DefaultPushAction extends PushAction {
    public static final String[] pushCodes = {
            "default",
            "23",
            "28",
            "401",
            "404",
    };

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    public DefaultPushAction(Context context) {
        super(context);
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        openLauncher();
        return true;
    }
}
