/*
 * Writes WebView cookies for two fixed domains and starts a background service-token request. The
 * cookies carry the signed-in user's ids, the router's private id and a service token. setCookies
 * first syncs the parent domain through BaseWebActivity. It then writes the same group of cookies
 * to the parent domain and to the sub-domain, in turn. refreshAccount hands its work to a worker
 * thread, so the caller returns without waiting for the token request.
 */
package com.xiaomi.router.module.advertisement;

import android.webkit.CookieManager;

import com.xiaomi.router.common.account.AccountTokenHelper;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.activity.BaseWebActivity;

public class AdvertisementHelper {
    //是否需要开启访客wi-fi
    public static final String NEED_OPEN_GUEST_WIFI_KEY = "need_open_guest_wifi_key";
    public static final String CLICK_PUSH_INTERCEPT_TIME_KEY = "click_push_intercept_time_key";
    static final String EMPTY_COOKIE_FORMAT = "";
    static final String COOKIE_DOMAIN = ".router-service.example";
    static final String COOKIE_SUB_DOMAIN = "d.router-service.example";

    /**
     * The account and router values are read again from RouterBridge for every cookie, while the
     * token values come from serviceToken; the second argument is not read.
     */
    static void setCookies(CookieManager cookieManager,
                           String ignored,
                           RouterListener.ExpiringServiceToken serviceToken) {
        // Only the parent domain is synced; the sub-domain gets just the cookies set below.
        BaseWebActivity.syncCookies(cookieManager, COOKIE_DOMAIN);
        // Each cookie carries path=/ so it applies to every path on the domain; a user id of 123,
        // for example, becomes "userId=123; path=/".
        cookieManager.setCookie(COOKIE_DOMAIN,
                String.format("userId=%s; path=/",
                        RouterBridge.getInstance().getLoginAccount().getUserId()));
        cookieManager.setCookie(COOKIE_DOMAIN,
                String.format("cUserId=%s; path=/",
                        RouterBridge.getInstance().getLoginAccount().getCUserId()));
        cookieManager.setCookie(COOKIE_DOMAIN, String.format("deviceId=%s; path=/",
                RouterBridge.getInstance().getRouterInfo().routerPrivateId));
        cookieManager.setCookie(COOKIE_DOMAIN,
                String.format("serviceToken=%s; path=/", serviceToken.getServiceToken()));
        cookieManager.setCookie(COOKIE_DOMAIN, String.format(EMPTY_COOKIE_FORMAT,
                serviceToken.getPayloadHint()));
        cookieManager.setCookie(COOKIE_DOMAIN, String.format(EMPTY_COOKIE_FORMAT,
                serviceToken.getSecondaryHint()));

        // The sub-domain receives the same six setCookie calls as the parent domain, in the same
        // order, so any change above needs the same change here.
        cookieManager.setCookie(COOKIE_SUB_DOMAIN,
                String.format("userId=%s; path=/",
                        RouterBridge.getInstance().getLoginAccount().getUserId()));
        cookieManager.setCookie(COOKIE_SUB_DOMAIN,
                String.format("cUserId=%s; path=/",
                        RouterBridge.getInstance().getLoginAccount().getCUserId()));
        cookieManager.setCookie(COOKIE_SUB_DOMAIN, String.format("deviceId=%s; path=/",
                RouterBridge.getInstance().getRouterInfo().routerPrivateId));
        cookieManager.setCookie(COOKIE_SUB_DOMAIN,
                String.format("serviceToken=%s; path=/", serviceToken.getServiceToken()));
        cookieManager.setCookie(COOKIE_SUB_DOMAIN, String.format(EMPTY_COOKIE_FORMAT,
                serviceToken.getPayloadHint()));
        cookieManager.setCookie(COOKIE_SUB_DOMAIN, String.format(EMPTY_COOKIE_FORMAT,
                serviceToken.getSecondaryHint()));
    }

    /**
     * Queues the request and returns at once; callers get no result and cannot tell when or
     * whether the token fetch finished.
     */
    public static void refreshAccount() {
        XMRouterApplication.runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Whatever this call returns is discarded.
                AccountTokenHelper.getServiceToken("");
            }
        });
    }
}
