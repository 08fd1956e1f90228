/*
 * Sends push types 74, 75 and 78 to GuestWiFiActivityV2Rent through MainActivity when the resolved
 * router is not in relay mode and has both the guest_wifi_sns and guest_wifi_wx_pay capabilities.
 * If any of these fails, it opens the main activity only if matchesRouter fails. Before the app is
 * ready it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class GuestWifiRentHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[]{"74", "75", "78"};

	public GuestWifiRentHandler(Context context) {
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
			if (router == null || router.isWorkingInRelayMode() || !(router.hasCapability(
					"guest_wifi_sns") && router.hasCapability("guest_wifi_wx_pay"))) {
				// 无指定路由器、中继模式或缺少所需能力时，若未匹配路由器则跳转首页
				if (!matchesRouter(msgData)) openMainActivity();
			} else {
				Intent it = new Intent(context, MainActivity.class);
				it.putExtra("key_intent_action",
						10);
				it.putExtra("target_activity",
						"com.xiaomi.router.module.guestwifi.GuestWiFiActivityV2Rent");
				// switch_on defaults to 0 when absent and is passed on as the raw int, not
				// converted to a boolean.
				int openOn = msgData.optInt("switch_on", 0);
				it.putExtra("key_auto_switch_rent", openOn);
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
