/*
 * Handles push code 1 by calling showPromoteSimple with the key update_router_push, a fixed title,
 * and a text formatted with the payload's ver value. Before initialization it calls openHomePage
 * and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 路由器升级完成
 */
public class RouterUpdateFinishPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"1"};

    public RouterUpdateFinishPushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            // ver fills the format argument of the text resource, and optString supplies the empty
            // string when it is absent. The last two arguments are passed as null.
            showPromoteSimple("update_router_push",
                    context.getString(R.string.promote_router_update_finish_title),
                    context.getString(R.string.promote_router_update_finish_text, payload.optString("ver")),
                    null, null);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
