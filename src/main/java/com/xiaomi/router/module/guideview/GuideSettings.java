/*
 * Keeps one boolean per guide in a preference file and combines it with router state to decide
 * whether a guide should be offered. Each needs method requires its flag to be unset plus its
 * router conditions; each mark method sets the flag, after which the matching needs method returns
 * false.
 */
package com.xiaomi.router.module.guideview;

import android.annotation.SuppressLint;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferencesStore;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

class GuideSettings {

    private static final String KEY_WECHAT_PAY = "WechatPay";
    private static final String KEY_APP_STATE = "AppState";
    private static final String KEY_GUEST_GROUP = "GuestGroup";

    /**
     * Created lazily by getPrefs from XMRouterApplication.sContext and shared by every method in
     * this class.
     */
    @SuppressLint("StaticFieldLeak")
    private static PreferencesStore prefs;

    static boolean needsWechatPayGuide() {
        // Routers working in relay mode never get this guide, whatever the flag says.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                && GuestWiFiConstants.isWxPaySupported() && !isGuideShown(KEY_WECHAT_PAY);
    }

    static void markWechatPayGuideShown() {
        setGuideShown(KEY_WECHAT_PAY);
    }

    static boolean needsAppStateGuide() {
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                && RouterBridge.getInstance().getRouterInfo().hasCapability("used_app_state") && !isGuideShown(KEY_APP_STATE);
    }

    static void markAppStateGuideShown() {
        setGuideShown(KEY_APP_STATE);
    }
    static boolean needsGuestGroupGuide(){
        // Requires the country code to equal "CN" and storage support; a null country code simply
        // fails the equals check instead of throwing.
        return "CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)
                && RouterBridge.getInstance().getRouterInfo().isSupportStorage()
                && !isGuideShown(KEY_GUEST_GROUP);
    }
    static void markGuestGroupGuideShown(){
        setGuideShown(KEY_GUEST_GROUP);
    }

    private static boolean isGuideShown(String key) {
        // A key that was never written reads as false, meaning the guide has not been shown.
        return getPrefs().getBoolean3(key, false);
    }

    private static void setGuideShown(String key) {
        getPrefs().putBoolean3(key, true);
    }

    private static PreferencesStore getPrefs() {
        if (prefs == null) {
            prefs = new PreferencesStore(XMRouterApplication.sContext, "GuideSetting");
        }

        return prefs;
    }

}
