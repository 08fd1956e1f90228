package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

/**
 * Shows a security promotion for a type 70 push once the app is ready, built from fixed color,
 * icon and string resources, then records an analytics event. Before the app is ready it only
 * calls openMain and returns false.
 */
public class DnsProtectHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[]{"70"};

	public DnsProtectHandler(Context context) {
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

			msgData.optInt("protectCount");

			showPromotion("dns_protect_push", R.color.app_style_background_color_2,
					R.drawable.miwifi_popup_icons_safe_mode,
					context.getString(R.string.tool_security_promote_title),
					context.getString(R.string.tool_security_promote_dns_protect_text),
					context.getString(R.string.tool_security_promote_dns_protect_desc),
					null,
					context.getString(R.string.promote_list_header_text_recommand));
			// The event is tracked after showPromotion returns, so it is recorded only on the
			// ready path.
			AnalyticsUtils.trackEvent(context, "dns_protect_push_recommend");
			return true;
		}
		else {
			openMain();
		}

		return false;
	}
}
