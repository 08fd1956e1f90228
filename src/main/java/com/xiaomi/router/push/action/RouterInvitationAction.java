/*
 * Handles types "451", "452" and "453" the same way. For a logged-in user it tries to switch to
 * the payload's router, then opens the invitation settings screen. Otherwise it only brings the
 * app to the foreground.
 */
package com.xiaomi.router.push.action;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class RouterInvitationAction extends PushAction {

    public final static String ACTION_NAME_1 = "451";
    public final static String ACTION_NAME_2 = "452";
    public final static String ACTION_NAME_3 = "453";

    public RouterInvitationAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        if (XMRouterApplication.routerManager.loggedIn) {
            // The result is ignored, so the invitation screen opens even when no switch takes
            // place.
            switchRouter(json.optString(ROUTER_PRIVATE_ID));

            Intent intent = new Intent(mContext, RouterMainActivity.class);
            intent.putExtra("source", "pn");
            intent.putExtra("class", "com.xiaomi.router.invitation.InvitationSettingActivity");
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing RouterMainActivity instead
            // of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            enterForeground();
        }
    }
}
