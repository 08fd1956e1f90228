/*
 * Handles push type "39" by opening the easy backup screen through MainActivity, using action code
 * 10 with a target_activity class name. The payload is not read. Before initialization it calls
 * openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class EasyBackupAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"39"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public EasyBackupAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            // The class is named by a string, so renaming or moving it breaks this launch without
            // a compile error.
            intent.putExtra("target_activity", "com.xiaomi.router.module.backuppic.EasyBackupActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
