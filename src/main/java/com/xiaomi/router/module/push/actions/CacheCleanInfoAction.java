/*
 * Handles push type "62" by starting CacheCleanInfoActivity directly, without going through
 * MainActivity. The payload contents are ignored. Before initialization it calls openHomePage and
 * returns false instead.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class CacheCleanInfoAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"62"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public CacheCleanInfoAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, CacheCleanInfoActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task, and
            // NEW_TASK lets startActivity work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
