/*
 * Handles push codes 79 and 80 by opening a web page from the payload's url field, launched
 * through MainActivity with the advertisement activity named as target_activity. Before the app is
 * initialized it calls openHomePage and returns false. Once initialized it returns true on every
 * path. When no router info matches the payload, it calls launchMainActivity only if
 * isTargetRouter is false. A relay-mode router, a failed isWxPaySupported check or an empty url
 * instead sends a toast string id to launchMainActivityWithIntent.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 广告页面
 */
public class AdvertisementPushAction extends BasePushAction {
    /**
     * These are the push codes this action claims, and getActionTypes returns the array as it
     * stands.
     */
    public static final String[] pushCodes = new String[]{"79", "80"};

    public AdvertisementPushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        // Base handling runs on every payload, before the initialized check.
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            CoreResponseData.RouterInfo routerInfo = getRouterInfo(payload);
            // Without router info the push ends here and still counts as handled.
            // launchMainActivity runs only when isTargetRouter rejects the payload.
            if (routerInfo == null) {
                if (!isTargetRouter(payload)) {
                    launchMainActivity();
                }
                return true;
            }
            // A missing url becomes the empty string, which fails the isEmpty check below and
            // leads to the toast branch.
            String url = payload.optString("url", "");
            if (!routerInfo.isWorkingInRelayMode() && GuestWiFiConstants.isWxPaySupported() && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, MainActivity.class);
                // Action code 10 is paired with a target_activity class name in each MainActivity
                // launch of this kind in these actions.
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.module.advertisement.AdvertisementCommonActivity");
                intent.putExtra("common_web_url", url);
                // open_guest gives true only when it is exactly 1. An absent field, 0 or any other
                // number gives false.
                intent.putExtra("need_open_guest_wifi_key", 1 == payload.optInt("open_guest"));

                // The key is the router's private id with a fixed suffix, so each router keeps its
                // own timestamp. For example, id abc gives abcclick_push_intercept_time_key.
                PreferenceUtil.putLong2(context, routerInfo.routerPrivateId + "click_push_intercept_time_key", System.currentTimeMillis());
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the
                // activities above it. NEW_TASK is needed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else {
                // No component is set here, and launchMainActivityWithIntent receives only the
                // toast string id as an extra.
                Intent intent = new Intent();
                intent.putExtra("key_show_toast_id", R.string.guest_wifi_active_no_supported);
                launchMainActivityWithIntent(intent);
                return true;
            }
        } else {
            openHomePage();
            return false;
        }
    }
}
