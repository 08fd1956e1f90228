/*
 * Decides whether each one-time guide may appear by combining live router facts with a "shown"
 * boolean kept per key in the "GuideSetting" preferences. The mark methods store true under a key,
 * and from then on the matching should-show method returns false. The preferences helper is
 * created lazily on first use and reused after that.
 */
package com.xiaomi.router.module.guideview;

import android.annotation.SuppressLint;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

/**
 * 不同类型引导页是否显示的逻辑判断，映射到不同的 key
 */
class GuideStateChecker {
    private static final String KEY_WECHAT_PAY = "WechatPay";
    private static final String KEY_APP_STATE = "AppState";
    private static final String KEY_GUEST_GROUP = "GuestGroup";
    @SuppressLint("StaticFieldLeak")
    private static SharedPrefsHelper prefs;

    /**
     * Lazily built from the application context without locking, and then kept for every later
     * call.
     */
    private static SharedPrefsHelper getPrefs() {
        if (prefs == null) {
            prefs = new SharedPrefsHelper(XMRouterApplication.appContext, "GuideSetting");
        }
        return prefs;
    }

    /**
     * A key that was never written reads as false, so a guide counts as unseen until it is marked.
     */
    private static boolean isFeatureShown(String key) {
        return getPrefs().getBoolean2(key, false);
    }

    static boolean shouldShowAppState() {
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                && RouterBridge.getInstance().getRouterInfo().hasCapability("used_app_state")
                && !isFeatureShown(KEY_APP_STATE);
    }

    static boolean shouldShowGuestGroup() {
        // The country code must equal "CN" exactly, with case sensitivity, and the router must
        // also report storage support.
        return "CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)
                && RouterBridge.getInstance().getRouterInfo().isSupportStorage()
                && !isFeatureShown(KEY_GUEST_GROUP);
    }

    static boolean shouldShowWechatPay() {
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                && GuestWiFiConstants.isWxPaySupported()
                && !isFeatureShown(KEY_WECHAT_PAY);
    }

    static void markAppStateShown() {
        markFeatureShown(KEY_APP_STATE);
    }

    static void markGuestGroupShown() {
        markFeatureShown(KEY_GUEST_GROUP);
    }

    private static void markFeatureShown(String key) {
        getPrefs().putBoolean2(key, true);
    }

    static void markWechatPayShown() {
        markFeatureShown(KEY_WECHAT_PAY);
    }
}
