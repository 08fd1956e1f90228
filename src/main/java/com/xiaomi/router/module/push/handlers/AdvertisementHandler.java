/*
 * Handles push types 79 and 80 once the app is ready, choosing between opening the main screen,
 * showing a not-supported toast, or launching AdvertisementCommonActivity through MainActivity
 * with the pushed url. The choice depends on the router that findRouter resolves from the message,
 * its relay mode, guest Wi-Fi pay support, and whether a url is present. Before the app is ready
 * it calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class AdvertisementHandler extends BasePushHandler {

    public static final String[] messageTypes = new String[]{"79", "80"};

    public AdvertisementHandler(Context context) {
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
            // With no resolved router, the main activity opens only when matchesRouter also fails;
            // otherwise nothing is launched, yet the method still returns true.
            if (router == null) {
                if (!matchesRouter(msgData)) {
                    openMainActivity();
                }
            } else if (router.isWorkingInRelayMode() || !GuestWiFiConstants.isWxPaySupported()
                    || TextUtils.isEmpty(msgData.optString("url", ""))) {
                // 中继模式、不支持或链接为空时，提示不支持
                Intent it = new Intent();
                it.putExtra("key_show_toast_id", R.string.guest_wifi_active_no_supported);
                launchMain(it);
            } else {
                Intent it = new Intent(context, MainActivity.class);
                it.putExtra("key_intent_action", 10);
                it.putExtra("target_activity", "com" +
                        ".xiaomi.router.module.advertisement.AdvertisementCommonActivity");
                String url = msgData.optString("url", "");
                it.putExtra("common_web_url", url);
                // optInt yields 0 when open_guest is absent or not convertible to a number, so
                // only a value of 1 sets the guest Wi-Fi flag to true.
                int isOpenGuestWifi = msgData.optInt("open_guest");
                it.putExtra("need_open_guest_wifi_key", 1 ==
                        isOpenGuestWifi);
                // 点击推送后，记录时间戳
                PreferenceUtil.putLong2(context, router.routerPrivateId +
                        "click_push_intercept_time_key", System
                        .currentTimeMillis());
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
