/*
 * Handles push type "454" by copying guest invitation fields from the payload into a
 * CoreResponseData.GuestInvitation and handing it to MainActivity under action code 13. Without
 * invitationId, nothing opens but true is returned. Before initialization it calls openHomePage
 * and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class GuestInvitationAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"454"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public GuestInvitationAction(Context context) {
        super(context);
    }

    /**
     * Returns false unconditionally, while the other handlers shown here keep the inherited
     * isAvailable.
     */
    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            // has only checks that the key is present. A present but non-numeric invitationId
            // still passes, and optLong then gives 0.
            if (json.has("invitationId")) {
                CoreResponseData.GuestInvitation invitation = new CoreResponseData.GuestInvitation();
                invitation.invitationId = json.optLong("invitationId");
                invitation.sponsorId = json.optLong("sponsorId");
                invitation.sponsorName = json.optString("sponsorName");
                // Payload keys differ from the field names: deviceId fills routerPrivateId,
                // deviceName fills routerName and hardware fills hardwareVersion. Missing strings
                // become empty and missing numbers become 0.
                invitation.routerPrivateId = json.optString("deviceId");
                invitation.routerName = json.optString("deviceName");
                invitation.hardwareVersion = json.optString("hardware");
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 13);
                // Putting this object in an Intent extra requires it to be Serializable or
                // Parcelable, so its type must keep implementing one of them.
                intent.putExtra("guest_invitation", invitation);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
