/*
 * Handles push types "2", "64" and "73" by opening MainActivity on tab 6 through action code 9. It
 * sets no extra data and does not use the payload. Before initialization it calls openHomePage and
 * returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class MainTabAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"2", "64", "73"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public MainTabAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 9);
            // No extra_data is set here, unlike the file-tab handlers, which pass fragment
            // arguments.
            intent.putExtra("extra_tab_id", 6);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
