/*
 * For a type 301 push, asks MainActivity through action code 9 to switch to tab 1, passing
 * arguments that FileFragmentV3 builds from the message's rootPath, the string usb and true.
 * Before the app is ready it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class UsbFileHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "301" };

	public UsbFileHandler(Context context) {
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
			it.putExtra("key_intent_action", 9);
			it.putExtra("extra_tab_id", 1);
			it.putExtra("extra_data",
					FileFragmentV3.createArguments(msgData.optString("rootPath"), "usb", true));
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
			return true;
		} else {
			openMain();
		}
		return false;
	}
}
