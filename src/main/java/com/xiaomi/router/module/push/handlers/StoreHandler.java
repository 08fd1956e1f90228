/*
 * Forwards the url field of a type 700 push to MainActivity under action code 14 as store_url,
 * with no target class name. Before the app is ready it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class StoreHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "700" };

	public StoreHandler(Context context) {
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
            // An absent url becomes an empty string and is still passed on; no emptiness check is
            // made here.
            String url = msgData.optString("url");
            Intent it = new Intent(context, MainActivity.class);
            it.putExtra("key_intent_action", 14);
            it.putExtra("store_url", url);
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
