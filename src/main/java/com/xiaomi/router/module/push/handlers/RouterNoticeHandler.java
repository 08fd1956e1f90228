package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

/**
 * A notice from the router (weekly report, upgrade, plugin news): the badges are fetched again so
 * that the notice shows where it belongs, then the main screen opens.
 */
public class RouterNoticeHandler extends BasePushHandler {

    public static final String[] messageTypes = new String[]{"router_notice"};

    public RouterNoticeHandler(Context context) {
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
            BadgeManager.getInstance().fetchNotices();
            return true;
        } else {
            openMain();
        }
        return false;
    }
}
