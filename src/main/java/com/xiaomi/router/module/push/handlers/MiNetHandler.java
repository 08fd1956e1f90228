/*
 * Handles a type 81 push by opening MiNETConnectActivity through MainActivity, marked as coming
 * from a push, when the resolved router has the mi_net capability. Otherwise the main activity
 * opens only if matchesRouter fails. Before the app is ready it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class MiNetHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "81" };

	public MiNetHandler(Context context) {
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

			CoreResponseData.RouterInfo router = findRouter(msgData);
			// Unlike the rent and daily report handlers, relay mode is not checked here; only the
			// capability decides.
			if (router == null || !router.hasCapability("mi_net")) {
				if (!matchesRouter(msgData)) {
					openMainActivity();
				}
			} else {
				Intent it = new Intent(context, MainActivity.class);
				it.putExtra("key_intent_action", 10);
				it.putExtra("target_activity",
						"com.xiaomi.router.module.minet.MiNETConnectActivity");
				it.putExtra("is_from_push", true);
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
}
