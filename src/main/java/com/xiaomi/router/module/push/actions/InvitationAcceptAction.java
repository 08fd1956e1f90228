/*
 * Routes push messages of types 451, 452 and 453 into the app. After the base handling, it reads
 * the application's running flag and either opens the launcher or starts MainActivity aimed at the
 * invitation settings screen.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

/**
 * a push of invitation accepted
 */
public class InvitationAcceptAction extends PushAction {
    public static final String[] types = {"451", "452", "453"};

    public InvitationAcceptAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject jsonObject) {
        super.handle(jsonObject);
        boolean isAppInForeground = XMRouterApplication.isAppRunning;
        // Background: open the launcher only and return false. Foreground: open MainActivity
        // with action 7 and InvitationSettingActivity named in the extras, then return true.
        if (!isAppInForeground) {
            openLauncher();
            return false;
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 7);
            intent.putExtra("target_activity",
                    "com.xiaomi.router.account.invitation.InvitationSettingActivity");
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops activities above
            // it. NEW_TASK lets startActivity work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);

            return true;
        }
    }
}
