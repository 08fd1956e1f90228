/*
 * Claims the default route and types 23, 401 and 404, and handles them all alike: base handling,
 * then openMain, returning true without checking app readiness.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class IgnoreHandler extends BasePushHandler {

	public static final String defaultType = "default";
	public static final String[] messageTypes = new String[] { defaultType, "23", "401", "404" };

	@Override
	public String[] getRouteTypes() {
		return messageTypes;
	}

	public IgnoreHandler(Context context) {
		super(context);
	}

	@Override
	public boolean handle(JSONObject msgData) {
		super.handle(msgData);
		openMain();
		return true;
	}
}
