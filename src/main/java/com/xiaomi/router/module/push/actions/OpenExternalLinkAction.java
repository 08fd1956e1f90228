/*
 * Handles push codes "402" and "403" by opening the payload's url with ACTION_VIEW in whatever app
 * handles it, when the app is running. An empty url or no handler falls back to openLauncher but
 * still returns true; only an app that is not running returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class OpenExternalLinkAction extends PushAction {
    public static final String[] pushCodes = {
            "402",
            "403",
    };

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    public OpenExternalLinkAction(Context context) {
        super(context);
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            String url = data.optString("url");
            // optString returns an empty string for a missing url, so absent and blank urls both
            // take this branch.
            if (TextUtils.isEmpty(url)) {
                openLauncher();
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Only NEW_TASK is set, since the target is an outside app and may be started from
                // a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openLauncher();
                }
            }
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
