/*
 * For push types 451, 452 and 453 alike, opens InvitationSettingActivity through MainActivity
 * using action code 10 and the target class name, without reading the message. If the app is not
 * ready it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class InvitationSettingHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "451", "452", "453" };

	public InvitationSettingHandler(Context context) {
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

			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("key_intent_action", 10);
			it.putExtra(
					"target_activity",
					"com.xiaomi.router.account.invitation.InvitationSettingActivity");
			// NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP with SINGLE_TOP
			// reuses an existing MainActivity.
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);

			return true;
		} else {
			openMain();
		}
		return false;
	}
}
