/*
 * Routes a type 800 push to DailyReportActivity through MainActivity when findRouter resolves a
 * router that is not in relay mode. Otherwise it opens the main activity only if matchesRouter
 * fails. Before the app is ready it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

/**
 * 日报推送
 */
public class DailyReportHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "800" };

	public DailyReportHandler(Context context) {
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
			if (router == null || router.isWorkingInRelayMode()) {
				// 无指定路由器或指定路由器为中继模式时，若未匹配路由器则跳转首页
				if (!matchesRouter(msgData)) openMainActivity();
			} else {
				Intent it = new Intent(context, MainActivity.class);
				it.putExtra("key_intent_action", 10);
				it.putExtra("target_activity",
						"com.xiaomi.router.toolbox.view.DailyReportActivity");
				it.putExtra("IGNORE_SHOW_DIALOG", true);
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
			// Returns true whenever the app is ready, including the case where no activity was
			// started.
			return true;
		}
		openMain();
		return false;
	}

}
