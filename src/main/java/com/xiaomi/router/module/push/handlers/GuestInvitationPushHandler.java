/*
 * Handles push type "454" by building a GuestInvitation from the payload and passing it to
 * MainActivity with key_intent_action 11. It turns off the base router switch, so the parent
 * handle never opens a router for this push. Before initialization it launches the splash screen
 * and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushHandler;

import org.json.JSONObject;

public class GuestInvitationPushHandler extends PushHandler {
    public final static String[] types = {"454"};

    public GuestInvitationPushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getTypes() {
        return types;
    }

    @Override
    protected boolean shouldNavigate() {
        return false;
    }

    @Override
    public boolean handle(JSONObject object) {
        super.handle(object);
        if (XMRouterApplication.initialized) {
            // A payload without invitationId opens nothing but still returns true, so it is not
            // kept for replay.
            if (object.has("invitationId")) {
                CoreResponseData.GuestInvitation invitation = new CoreResponseData.GuestInvitation();
                // The opt getters never throw: a missing numeric key gives 0 and a missing text
                // key gives "". A payload with only invitationId therefore yields sponsorId 0 and
                // empty names.
                invitation.invitationId = object.optLong("invitationId");
                invitation.sponsorId = object.optLong("sponsorId");
                invitation.sponsorName = object.optString("sponsorName");
                // The payload's deviceId, deviceName and hardware keys fill the router fields of
                // the invitation.
                invitation.routerPrivateId = object.optString("deviceId");
                invitation.routerName = object.optString("deviceName");
                invitation.hardwareVersion = object.optString("hardware");
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 11);
                intent.putExtra("guest_invitation", invitation);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
