/*
 * Handles push codes "451", "452" and "453" alike: when the app is running it asks MainActivity to
 * open InvitationSettingActivity; otherwise it calls openLauncher. The payload itself is never
 * read.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class InvitationProcessAction extends PushAction {
    public static final String[] pushCodes = { "451", "452", "453" };

    public InvitationProcessAction(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 8);
            // The class is passed by name as a string, so the compiler cannot check it; keep it in
            // step with the real package and class name.
            intent.putExtra(
                    "target_activity",
                    "com.xiaomi.router.account.invitation.InvitationSettingActivity");
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new
            // one; NEW_TASK allows starting from a non-Activity context.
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
