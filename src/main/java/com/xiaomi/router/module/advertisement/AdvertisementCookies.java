/*
 * Writes account, device and credential cookies into a WebView CookieManager for the advertisement
 * service's parent domain and one subdomain, and queues a background service-token request.
 * AdvertisementDialogActivity.applyCookieOptions calls syncCookies with the credential that
 * activity fetched in loadUrl2. The user and device ids are read from the RouterBridge singleton
 * at call time. refreshAdvertisement only posts its work to the application's task queue, so it
 * returns before the token call runs.
 */
package com.xiaomi.router.module.advertisement;

import android.webkit.CookieManager;

import com.xiaomi.router.common.account.MiAccountHelper;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.activity.BaseWebActivity;

/**
 * 广告弹窗页面Cookies设置
 */

public class AdvertisementCookies {
    public static final String NEED_OPEN_GUEST_WIFI_KEY = "need_open_guest_wifi_key";
    public static final String CLICK_PUSH_INTERCEPT_TIME_KEY = "click_push_intercept_time_key";

    static final String EMPTY_PATH = "";
    static final String SERVICE_DOMAIN = ".portal.example";
    static final String SERVICE_SUBDOMAIN = "d.portal.example";

    /**
     * adInfo is dereferenced with no null check, so callers must pass a fetched credential; the
     * domain argument is not read, and every cookie goes to the two fixed hosts.
     */
    static void syncCookies(CookieManager manager, String domain, RouterListener.ExpiringCredential adInfo) {
        // The base-class app info cookies go to the parent domain only, not to SERVICE_SUBDOMAIN.
        BaseWebActivity.syncAppInfoCookie(manager, SERVICE_DOMAIN);
        // path=/ makes each cookie apply to every path on the host; a null id is formatted by %s
        // as the text null.
        manager.setCookie(SERVICE_DOMAIN, String.format("userId=%s; path=/", RouterBridge.getInstance().getAuthInfo().getUserId()));
        manager.setCookie(SERVICE_DOMAIN, String.format("cUserId=%s; path=/", RouterBridge.getInstance().getAuthInfo().getCUserId()));
        manager.setCookie(SERVICE_DOMAIN, String.format("deviceId=%s; path=/", RouterBridge.getInstance().getRouterInfo().routerPrivateId));
        manager.setCookie(SERVICE_DOMAIN, String.format("serviceToken=%s; path=/", adInfo.getToken()));
        manager.setCookie(SERVICE_DOMAIN, String.format(EMPTY_PATH, adInfo.getScope()));
        manager.setCookie(SERVICE_DOMAIN, String.format(EMPTY_PATH, adInfo.getEndpoint()));

        // The four named cookies are repeated for the subdomain so that host receives them as
        // well.
        manager.setCookie(SERVICE_SUBDOMAIN, String.format("userId=%s; path=/", RouterBridge.getInstance().getAuthInfo().getUserId()));
        manager.setCookie(SERVICE_SUBDOMAIN, String.format("cUserId=%s; path=/", RouterBridge.getInstance().getAuthInfo().getCUserId()));
        manager.setCookie(SERVICE_SUBDOMAIN, String.format("deviceId=%s; path=/", RouterBridge.getInstance().getRouterInfo().routerPrivateId));
        manager.setCookie(SERVICE_SUBDOMAIN, String.format("serviceToken=%s; path=/", adInfo.getToken()));
        manager.setCookie(SERVICE_SUBDOMAIN, String.format(EMPTY_PATH, adInfo.getScope()));
        manager.setCookie(SERVICE_SUBDOMAIN, String.format(EMPTY_PATH, adInfo.getEndpoint()));
    }

    /**
     * Nothing is returned or called back, so the caller cannot tell when or whether the token
     * request finished.
     */
    public static void refreshAdvertisement() {
        XMRouterApplication.postTask(new Runnable() {
            @Override
            public void run() {
                MiAccountHelper.getServiceToken("");
            }
        });
    }

}
