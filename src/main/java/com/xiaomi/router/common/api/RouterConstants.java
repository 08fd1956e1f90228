package com.xiaomi.router.common.api;

import android.text.TextUtils;

import com.xiaomi.router.common.debug.DebugFlags;

public class RouterConstants {

    private static final String IN_API_HOST = "in.api.router-cloud.example";
    private static final String LOG_BASE_URL = "https://log.router-cloud.example";
    private static final String EU_LOG_BASE_URL = "https://eu.log.router-cloud.example";
    private static final String IN_LOG_BASE_URL = "https://in.log.router-cloud.example";
    private static final String PRODUCT_ID = "xiaoqiang";
    private static final String PRODUCT_ID_EU = "xiaoqiang_api_eu";
    private static final String PRODUCT_ID_IN = "xiaoqiang_api_in";

    /**
     * Server locale constants
     */
    public static final String LOCALE_CN = "CN";
    public static final String LOCALE_HK = "HK";
    public static final String LOCALE_TW = "TW";
    public static final String LOCALE_IN = "IN";
    public static final String LOCALE_EU = "EU";

    public static final String STATIC_BASE_URL = "https://s.router-cloud.example";

    /**
     * OAuth constants
     */
    public static final String OAUTH_VERSION = "oauth2.0";

    /*
     * Preview env
     */
    private static final String PREVIEW_ACCOUNT_BASE_URL = "http://preview.accounts.example";
    private static final String PREVIEW_SERVICE_LOGIN_AUTH_URL = "http://preview.accounts.example/pass/serviceLoginAuth2";
    private static final String PREVIEW_LOGIN_STEP2_URL = "https://preview.accounts.example/pass/loginStep2";
    private static final String PREVIEW_SERVICE_LOGIN_URL = "http://preview.accounts.example/pass/serviceLogin";
    private static final String PREVIEW_ACCOUNT_HOST = "preview.accounts.example";

    /*
     * Production account env
     */
    private static final String ACCOUNT_BASE_URL = "https://accounts.example";
    private static final String SERVICE_LOGIN_AUTH_URL = "https://accounts.example/pass/serviceLoginAuth2";
    private static final String LOGIN_STEP2_URL = "https://accounts.example/pass/loginStep2";
    private static final String SERVICE_LOGIN_URL = "https://accounts.example/pass/serviceLogin";
    private static final String ACCOUNT_HOST = "accounts.example";

    /*
     * Staging API env
     */
    private static final String STAGING_API_BASE_URL = "http://api.staging.router-cloud.example";
    private static final String STAGING_API_HOST = "api.staging.router-cloud.example";

    /*
     * Preview API env
     */
    private static final String PREVIEW_API_BASE_URL = "http://api.preview.router-cloud.example";
    private static final String PREVIEW_API_HOST = "api.preview.router-cloud.example";

    /*
     * Production API env
     */
    private static final String API_BASE_URL = "https://api.router-cloud.example";
    private static final String API_HOST = "api.router-cloud.example";

    private static final String EU_API_BASE_URL = "https://eu.api.router-cloud.example";
    private static final String EU_API_HOST = "eu.api.router-cloud.example";

    private static final String IN_API_BASE_URL = "https://in.api.router-cloud.example";

    /**
     * API locale
     */

    private static final Object lock = new Object();
    /**
     * Starts as CN. Reads and writes go through lock; volatile also makes unlocked reads see the
     * latest value.
     */
    private static volatile ServerLocale currentLocale = ServerLocale.CN;

    public enum ServerLocale { CN, IN, EU }

    public static ServerLocale getServerLocale() {
        synchronized (lock) {
            return currentLocale;
        }
    }

    /**
     * @param locale may be null, nothing changed if case of null.
     * @return previous locale
     */
    public static ServerLocale setServerLocale(ServerLocale locale) {
        synchronized (lock) {
            ServerLocale r = currentLocale;
            if (locale != null && locale != currentLocale) {
                currentLocale = locale;
            }
            return r;
        }
    }

    /**
     * Null, empty and unknown codes, including HK and TW, map to CN. Matching is case-sensitive,
     * so "eu" also gives CN.
     */
    public static ServerLocale parseServerLocale(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return ServerLocale.CN;
        } else {
            ServerLocale dstLocale;

            switch (locale) {
                case LOCALE_IN:
                    dstLocale = ServerLocale.IN;
                    break;
                case LOCALE_EU:
                    dstLocale = ServerLocale.EU;
                    break;
                case LOCALE_CN:
                case LOCALE_HK:
                case LOCALE_TW:
                default:
                    dstLocale = ServerLocale.CN;
                    break;
            }

            return dstLocale;
        }
    }

    public static boolean isCurrentLocale(String loc) {
        ServerLocale destLoc = parseServerLocale(loc);
        synchronized (lock) {
            return destLoc == currentLocale;
        }
    }

    /**
     * Account URLs ignore the server locale, and the staging build uses the preview account
     * environment.
     */
    /**
     * The system property that points the app at another cloud server (a stand-in on this machine
     * in runs and tests); it serves both the API and the account paths.
     */
    public static final String PROP_API_BASE_URL = "cloud.base";
    public static final String PROP_ACCOUNT_BASE_URL = "cloud.base";

    /**
     * The system property that gives the local router's address (host or host:port); without it
     * the router is found at the Wi-Fi gateway, or at the router's usual LAN address.
     */
    public static final String PROP_ROUTER_ADDRESS = "router.host";
    private static final String DEFAULT_ROUTER_ADDRESS = "192.168.31.1";

    /** The address set by {@link #PROP_ROUTER_ADDRESS}, or null when none is set. */
    public static String getRouterAddressOverride() {
        String override = System.getProperty(PROP_ROUTER_ADDRESS);
        return TextUtils.isEmpty(override) ? null : override;
    }

    /** The local router's address when no other is known. */
    public static String getDefaultRouterAddress() {
        String override = getRouterAddressOverride();
        return override != null ? override : DEFAULT_ROUTER_ADDRESS;
    }

    /**
     * The address whose answer tells that the phone reaches the internet: under the setting
     * {@link #PROP_API_BASE_URL}, the same path on that server.
     */
    public static String getNetworkDetectUrl() {
        String override = System.getProperty(PROP_API_BASE_URL);
        return TextUtils.isEmpty(override) ? "http://detect.example/connect/detect.json" : override + "/connect/detect.json";
    }

    /** Server that passport requests go to. */
    public static String getServerUrl() {
        return getAccountBaseUrl();
    }

    /** Service id under which the app signs in: the product id of the current locale. */
    public static String getClientId() {
        return getProductId();
    }

    /** Whether a router of this country is served under the current server locale. */
    public static boolean isCountrySupported(String countryCode) {
        return isCurrentLocale(countryCode);
    }

    public static String getAccountBaseUrl() {
        String override = System.getProperty(PROP_ACCOUNT_BASE_URL);
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        return DebugFlags.isStaging || DebugFlags.isPreview ? PREVIEW_ACCOUNT_BASE_URL : ACCOUNT_BASE_URL;
    }

    public static String getServiceLoginAuthUrl() {
        if (!TextUtils.isEmpty(System.getProperty(PROP_ACCOUNT_BASE_URL))) {
            return getAccountBaseUrl() + "/pass/serviceLoginAuth2";
        }
        return DebugFlags.isStaging || DebugFlags.isPreview ? PREVIEW_SERVICE_LOGIN_AUTH_URL : SERVICE_LOGIN_AUTH_URL;
    }

    public static String getLoginStep2Url() {
        if (!TextUtils.isEmpty(System.getProperty(PROP_ACCOUNT_BASE_URL))) {
            return getAccountBaseUrl() + "/pass/loginStep2";
        }
        return DebugFlags.isStaging || DebugFlags.isPreview ? PREVIEW_LOGIN_STEP2_URL : LOGIN_STEP2_URL;
    }

    public static String getServiceLoginUrl() {
        if (!TextUtils.isEmpty(System.getProperty(PROP_ACCOUNT_BASE_URL))) {
            return getAccountBaseUrl() + "/pass/serviceLogin";
        }
        return DebugFlags.isStaging || DebugFlags.isPreview ? PREVIEW_SERVICE_LOGIN_URL : SERVICE_LOGIN_URL;
    }

    public static String getAccountHost() {
        if (!TextUtils.isEmpty(System.getProperty(PROP_ACCOUNT_BASE_URL))) {
            return android.net.Uri.parse(getAccountBaseUrl()).getHost();
        }
        return DebugFlags.isStaging || DebugFlags.isPreview ? PREVIEW_ACCOUNT_HOST : ACCOUNT_HOST;
    }

    /**
     * EU and IN always win over the staging and preview flags. For CN, staging is checked before
     * preview.
     */
    public static String getApiBaseUrl() {
        String override = System.getProperty(PROP_API_BASE_URL);
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        synchronized (lock) {
            return currentLocale == ServerLocale.EU ? EU_API_BASE_URL
                    : (currentLocale == ServerLocale.IN ? IN_API_BASE_URL
                        : (DebugFlags.isStaging ? STAGING_API_BASE_URL
                            : (DebugFlags.isPreview ? PREVIEW_API_BASE_URL : API_BASE_URL)));
        }
    }

    /** Same as {@link #getApiBaseUrl()}. */
    public static String getBaseUrl() {
        return getApiBaseUrl();
    }

    public static String getApiUrl() {
        return getApiBaseUrl();
    }

    /** Same as {@link #getApiHost()}. */
    public static String getHost() {
        return getApiHost();
    }

    /** The domain that the cloud service's cookies are set for: the API host. */
    public static String getCookieDomain() {
        return getApiHost();
    }

    public static String getApiHost() {
        String override = System.getProperty(PROP_API_BASE_URL);
        if (!TextUtils.isEmpty(override)) {
            return android.net.Uri.parse(override).getHost();
        }
        synchronized (lock) {
            return currentLocale == ServerLocale.EU ? EU_API_HOST
                    : (currentLocale == ServerLocale.IN ? IN_API_HOST
                        : (DebugFlags.isStaging ? STAGING_API_HOST
                            : (DebugFlags.isPreview ? PREVIEW_API_HOST : API_HOST)));
        }
    }

    /**
     * Log URLs depend only on the locale, never on the debug flags; under the setting
     * {@link #PROP_API_BASE_URL}, that server.
     */
    public static String getLogBaseUrl() {
        String override = System.getProperty(PROP_API_BASE_URL);
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        synchronized (lock) {
            String r;

            switch (currentLocale) {
                case IN:
                    r = IN_LOG_BASE_URL;
                    break;
                case EU:
                    r = EU_LOG_BASE_URL;
                    break;
                case CN:
                default:
                    r = LOG_BASE_URL;
                    break;
            }

            return r;
        }
    }

    public static String getProductId() {
        synchronized (lock) {
            return getProductIdForLocale(currentLocale);
        }
    }

    /**
     * A null locale makes the switch throw NullPointerException; CN falls to the default.
     */
    public static String getProductIdForLocale(ServerLocale loc) {
        switch (loc) {
            case EU:
                return PRODUCT_ID_EU;
            case IN:
                return PRODUCT_ID_IN;
            default:
                return PRODUCT_ID;
        }
    }

    public static boolean isValidProductId(String productId) {
        // Exact, case-sensitive match against the three known product ids.
        return PRODUCT_ID.equals(productId) || PRODUCT_ID_EU.equals(productId) || PRODUCT_ID_IN.equals(productId);
    }
}
