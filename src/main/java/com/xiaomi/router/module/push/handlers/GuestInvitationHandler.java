/*
 * Builds a GuestInvitation from a type 454 push and hands it to MainActivity under action code 13,
 * but only when the message carries invitationId. Once the app is ready, a message without that
 * key still returns true with nothing launched. Before the app is ready it calls openMain and
 * returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class GuestInvitationHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[]{"454"};

	public GuestInvitationHandler(Context context) {
		super(context);
	}

	@Override
	public String[] getRouteTypes() {
		return messageTypes;
	}

	@Override
	public boolean handle(JSONObject msgData) {
		super.handle(msgData);
		if (XMRouterApplication.appReady) {
			if (msgData.has("invitationId")) {
				CoreResponseData.GuestInvitation invitation = new CoreResponseData.GuestInvitation();
				// optLong and optString fall back to 0 and an empty string for absent fields, so a
				// partial message still yields an invitation.
				invitation.invitationId = msgData.optLong("invitationId");
				invitation.sponsorId = msgData.optLong("sponsorId");
				invitation.sponsorName = msgData.optString("sponsorName");
				invitation.routerPrivateId = msgData.optString("deviceId");
				invitation.routerName = msgData.optString("deviceName");
				invitation.hardwareVersion = msgData.optString("hardware");

				Intent it = new Intent(context, MainActivity.class);
				it.putExtra("key_intent_action", 13);
				it.putExtra("guest_invitation", invitation);
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
			return true;
		} else {
			openMain();
		}
		return false;
	}

	@Override
	protected boolean isEnabled() {
		return false;
	}

}
