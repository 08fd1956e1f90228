/*
 * Launches EasyBackupActivity for a type 39 push by handing MainActivity action code 10 and the
 * target class name; no message field is used. When the app is not ready it calls openMain and
 * returns false instead.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class EasyBackupHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "39" };

	public EasyBackupHandler(Context context) {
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
					"com.xiaomi.router.module.backuppic.EasyBackupActivity");
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
			// A true result means the start was requested; startActivity does not wait for the
			// activity to open.
			return true;
		} else {
			openMain();
		}
		return false;
	}

}
