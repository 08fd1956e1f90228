/*
 * Holds app-wide constants: preference keys, storage paths, region codes and app identifiers. It
 * also has two helpers, one that lists the supported locales and one that builds plugin icon URLs
 * against the API base URL from RouterConstants. The storage paths come from Environment when the
 * class is loaded, so they reflect the device state at that moment.
 */
package com.xiaomi.router.common.application;

import android.os.Environment;

import com.xiaomi.router.common.api.RouterConstants;

import java.util.Locale;

public class AppConstants {

	/**
	 * Builds a new array on each call. The first entry is the device default at call time, so it
	 * can repeat one of the fixed locales after it, for example when the default is Locale.CHINA.
	 */
	public static Locale[] getSupportedLocales() {
		return new Locale[]{
				Locale.getDefault(),
				Locale.CHINA,
				Locale.ENGLISH,
				Locale.TAIWAN,
				Locale.KOREAN
		};
	}
	
	/**
	 * The base URL is joined in front of the format pattern before formatting. For example,
	 * pluginId "p1", 1080, 1920 and "a.png" give base + "/plugin/icon/p1/1080x1920/a.png".
	 */
	public static String buildPluginIconUrl(String pluginId, int screenWidth, int screenHeight, String iconUrl) {
		return String.format(RouterConstants.getApiBaseUrl() + "/plugin/icon/%s/%dx%d/%s", pluginId, screenWidth, screenHeight, iconUrl);
	}

	public static final String MI_APP_ID = "YOUR_MI_APP_ID";
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";



    /**
     * These storage paths are computed once, when the class is initialized, and are not read
     * again.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/Download";
	public static final String CAMERA_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
	public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * These two paths are fixed absolute strings and do not depend on the device's Environment.
	 */
	public static final String USERDISK_DATA_PATH = "/userdisk/data";
	public static final String EXTDISKS_PATH = "/extdisks/";


	public static final String LOCALE_KEY = "pref_locale";
	public static final String LANGUAGE_KEY = "pref_language";
    public static final String DEVICE_SUPPORT_5G_KEY = "pref_device_support_5G";
    

    public static final String EXPERIENCE_IMPROVE_KEY = "experience_improve";
    public static final String LAST_ROUTER_ID_KEY = "pref_last_router_id";
    public static final String LAST_ROUTER_LIST_KEY = "pref_last_router_list";
    public static final String UNBIND_FAILED_ROUTER_ID_KEY = "pref_unbind_failed_router_id";
    public static final String LAST_UPDATE_VERSION_KEY = "pref_last_update_version";
    /**
     * The value begins with a space, so it stays a separate token when appended to another
     * user-agent string.
     */
    public static final String HYBRID_VIEW_USER_AGENT = " XiaoMi/HybridView/ wolf rabbit";
    
    public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi";

    public static final String WEB_LOGIN_PREFIX = "weblogin:";

    public static final String ROUTER_JSON_BIND_OK_KEY = "routerJsonForBindOk";

    /**
     * Used as a prefix, so the full preference key is this string followed by whatever the caller
     * appends.
     */
    public static final String CHILDREN_PROTECTION_KEY_PREFIX = "children_protection_enabled:";
    
    public static final String ROUTER_DETECT_URL = "http://www1.router.example/connect/detect.json";

    public static final String ROUTER_CERT_FINGERPRINT = "1D:A2:0E:2B:DF:A6:78:AE:88:8E:81:E5:CA:0E:C4:74:4E:BB:BB:BD";

    /**
     * REGION_UNKNOWN and REGION_OTHER are separate values, so an unresolved region and an unlisted
     * one can be told apart.
     */
    public static final String REGION_UNKNOWN = "UNKNOWN";
    public static final String REGION_XA = "XA";
    public static final String REGION_CN = "CN";
    public static final String REGION_HK = "HK";
    public static final String REGION_TW = "TW";
    public static final String REGION_IN = "IN";
    public static final String REGION_EU = "EU";
    public static final String REGION_OTHER = "OTHER";
}
