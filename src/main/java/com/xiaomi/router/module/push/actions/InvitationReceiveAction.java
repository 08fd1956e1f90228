/*
 * Handles push code "454": when the app is running and the payload holds an invitationId, it
 * copies the payload into a GuestInvitation and hands it to MainActivity. Without the app running
 * it calls openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class InvitationReceiveAction extends PushAction {

    public static final String[] pushCodes = {"454"};

    public InvitationReceiveAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    /**
     * Overridden to return false; the class still reports code "454" and keeps a full handle
     * implementation.
     */
    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            // Without an invitationId nothing is started, yet launched stays true, so the caller
            // sees the push as handled.
            if (data.has("invitationId")) {
                // 服务端已经返回了邀请数据
                CoreResponseData.GuestInvitation invitation = new CoreResponseData.GuestInvitation();
                // optLong returns 0 and optString returns an empty string for absent keys, so a
                // partial payload still yields an invitation with those defaults.
                invitation.invitationId = data.optLong("invitationId");
                invitation.sponsorId = data.optLong("sponsorId");
                invitation.sponsorName = data.optString("sponsorName");
                // Payload keys and field names differ: deviceId fills routerPrivateId, deviceName
                // fills routerName and hardware fills hardwareVersion.
                invitation.routerPrivateId = data.optString("deviceId");
                invitation.routerName = data.optString("deviceName");
                invitation.hardwareVersion = data.optString("hardware");

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 11);
                // The whole invitation object rides in the intent under guest_invitation, next to
                // action code 11.
                intent.putExtra("guest_invitation", invitation);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
