/*
 * Launches NetworkOptimizeActivity for a type 46 push by passing MainActivity action code 10 and
 * the target class name; the message body is ignored. Before the app is ready it calls openMain
 * and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class NetworkOptimizeHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "46" };

	public NetworkOptimizeHandler(Context context) {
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
					"com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity");
			// These flags let an existing MainActivity receive this intent instead of a new
			// instance, and they allow the start from a non-Activity context.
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
