/*
 * For a type 62 push, opens CacheCleanInfoActivity directly once the app is ready; before that it
 * only calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class CacheCleanHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "62" };

	public CacheCleanHandler(Context context) {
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
			Intent intent = new Intent(context, CacheCleanInfoActivity.class);
			// NEW_TASK is required to start an activity from a non-Activity context, and CLEAR_TOP
			// with SINGLE_TOP reuses an existing instance instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} else {
			openMain();
		}
		return false;
	}
}
