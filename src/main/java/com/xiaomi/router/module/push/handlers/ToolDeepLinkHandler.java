/*
 * Turns a type 58 push into a deep-link URI on MainActivity, filling a pattern with the current
 * router's id, an embedded tool id looked up from the message's tool_id, and a subtype. If no id
 * is found or the activity cannot be started, it falls back to openMain. Before the app is ready
 * it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.promote.PromoteConstants;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class ToolDeepLinkHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "58" };

	public ToolDeepLinkHandler(Context context) {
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
			String patternUrl = "miwifi://tool?routerId=" + RouterBridge.getInstance()
					.getRouterInfo().routerPrivateId
					+ "&type=embeded&id=%s&subtype=%s";
			// tool_type defaults to the subtype "tool" when the key is absent.
			String subType = msgData.optString("tool_type", "tool");
			String id = PromoteConstants.EMBEDDED_ID_MAP.get(msgData.optString("tool_id"));
			// A tool_id missing from the map gives a null id, so the main screen opens instead.
			if (!TextUtils.isEmpty(id)) {
				String url = String.format(patternUrl, id, subType);
				try {
					Intent intent = new Intent(context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					context.startActivity(intent);
				} catch (Exception e) {
					openMain();
				}
			} else {
				openMain();
			}

			return true;
		} else {
			openMain();
		}

		return false;
	}
}
