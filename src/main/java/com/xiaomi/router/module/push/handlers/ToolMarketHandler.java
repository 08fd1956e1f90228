/*
 * Opens ToolMarketActivity for a type 50 push through MainActivity with action code 10, always
 * asking for a forced update. It picks the resource category only when the message's category is
 * exactly resource, and the tool category otherwise. Before the app is ready it calls openMain and
 * returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;
import com.xiaomi.router.toolbox.ToolManager;

import org.json.JSONObject;

public class ToolMarketHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "50" };

	public ToolMarketHandler(Context context) {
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
			String category = ToolManager.TOOL_CATEGORY;
			// The literal comes first in equals, so a missing category, read as an empty string,
			// simply keeps the tool category.
			if ("resource".equals(msgData.optString("category"))) {
				category = ToolManager.RESOURCE_CATEGORY;
			}

			it.putExtra("key_intent_action", 10);
			it.putExtra(
					"target_activity",
					"com.xiaomi.router.toolbox.view.ToolMarketActivity");
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("category", category);
			it.putExtra("force_update", true);
			context.startActivity(it);
			return true;
		} else {
			openMain();
		}
		return false;
	}

}
