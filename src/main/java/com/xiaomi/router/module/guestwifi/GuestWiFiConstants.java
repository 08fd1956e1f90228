/*
 * Holds the shared Intent keys, request codes and helpers for the guest Wi-Fi screens, and works
 * out which guest Wi-Fi feature level the current router supports. getVersion reads the router's
 * capability strings from RouterBridge, and isSnsSupported and isWxPaySupported build on it.
 * formatFen and yuanToFen convert between a count of cents (fen) and a decimal yuan amount.
 */
package com.xiaomi.router.module.guestwifi;

import android.annotation.SuppressLint;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

public class GuestWiFiConstants {
    public static final int REQUEST_CODE_SETTING = 5001;
    public static final int REQUEST_CODE_WX_PAY = 5002;
    public static final int REQUEST_CODE_BIND = 5003;

    /**
     * These are Intent extra and bundle keys. KEY_MODE and KEY_FOR_RENT are read by
     * GuestWiFiSettingActivityV2, and KEY_CONNECT_HISTORY by GuestWiFiConnectHistoryActivity.
     */
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_FOR_SNS = "key_for_sns";
    public static final String KEY_CHECK_BIND_STATUS = "key_check_bind_status";
    public static final String KEY_FORCE_ENABLED = "key_force_enabled";
    public static final String KEY_GUEST_WIFI_INFO = "key_guest_wifi_info";
    public static final String KEY_FOR_RENT = "key_for_rent";
    public static final String KEY_AUTO_SWITCH_RENT = "key_auto_switch_rent";
    public static final String KEY_CONFIG_BUSINESS_SOURCE = "key_config_business_source";
    public static final String KEY_BUSINESS_CONFIG = "key_business_config";
    public static final String RESULT_GUEST_WIFI_INFO = "result_guest_wifi_info";
    public static final String KEY_CONNECT_HISTORY = "key_connect_history";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_OFFICIAL_ACCOUNT_ID = "YOUR_WECHAT_OFFICIAL_ACCOUNT_ID";
    public static final long CENTS_PER_YUAN = 100;

    public static final String WECHAT_PAY = "wechat_pay";
    public static final String WECHAT_OFFICIAL_ACCOUNT_PAY = "wechat_official_account_pay";
    private static final int DEFAULT_FLAG = 1;
    private static final int SCALE_FACTOR = 100;

    /**
     * Declaration order matters: isSnsSupported compares ordinals, so the levels must stay listed
     * from lowest to highest.
     */
    public enum Version {
        NO,
        V0,
        V1,
        V2,
        V3, // 支持业务化访客WiFi
    }

    public static Version getVersion() {
        // Capabilities are tested from the highest level down, so a router reporting both
        // guest_wifi_business and guest_wifi gets V3.
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo.hasCapability("guest_wifi_business")) {
            return Version.V3;
        } else if (routerInfo.hasCapability("guest_wifi_sns_v2")) {
            return Version.V2;
        } else if (routerInfo.hasCapability("guest_wifi_sns")) {
            return Version.V1;
        } else if (routerInfo.hasCapability("guest_wifi")) {
            return Version.V0;
        } else {
            return Version.NO;
        }
    }

    public static boolean isSnsSupported() {
        // Returns true for V1, V2 and V3, and false for NO and V0.
        return getVersion().ordinal() > Version.V0.ordinal();
    }

    public static boolean isWxPaySupported() {
        // WeChat Pay needs both SNS support and its own capability. getRouterInfo is fetched again
        // here rather than reused from getVersion.
        return isSnsSupported() && RouterBridge.getInstance().getRouterInfo()
                .hasCapability("guest_wifi_wx_pay");
    }

    @SuppressLint("DefaultLocale")
    public static String formatFen(long cents) {
        // Zero is printed as "0" rather than "0.00".
        if (cents == 0)
            return "0";
        // Divides by 100 as a float and keeps two decimals: 1234 cents becomes "12.34" and 5
        // becomes "0.05". String.format uses the default locale here.
        return String.format("%.2f", cents * DEFAULT_FLAG / (float) SCALE_FACTOR);
    }

    public static long yuanToFen(float f) {
        // Widening to double before multiplying, then rounding, absorbs float error. For example,
        // 12.34f is slightly off 12.34, but Math.round still gives 1234.
        return Math.round((double) f * 100);
    }
}
