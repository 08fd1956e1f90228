/*
 * Holds the bootstrap flow's shared names and state: intent and bundle keys, activity request
 * codes, step numbers, input length limits, and mutable static fields that act as a process-wide
 * store between the launcher and the screens. BootstrapLauncher fills routerIp, routerHardware,
 * routerCountryCode and routerName from the router's init info and sets pendingResultCode and
 * pendingResultFlag. The static fields keep their values until reassigned, so a later run sees
 * values left by an earlier one unless it overwrites them.
 */
package com.xiaomi.router.account.bootstrap;

import com.xiaomi.router.common.api.model.SystemResponseData;

import java.util.List;

public class BootstrapConstants {
    public static final String BUNDLE_KEY_CHECK_SPECIFIED_WAN = "bundle_key_check_specified_wan";
    public static final String BUNDLE_KEY_SHOW_IMPORT_PPPOE = "bundle_key_show_import_pppoe";

    public static final String KEY_AFTER_LOGIN = "key_after_login";
    public static final String KEY_ROUTER_IP = "key_router_ip";
    public static final String KEY_ROUTER_INIT_INFO = "key_router_init_info";
    public static final String KEY_NO_BACK = "key_no_back";
    public static final String KEY_FROM_SELECT_MODE = "key_from_select_mode";
    public static final String KEY_FROM_WAN = "key_from_wan";
    public static final String KEY_NEXT_PPPOE = "key_next_pppoe";
    public static final String KEY_WAN_TYPE = "key_wan_type";
    public static final String RESULT_CONTINUE_BIND = "result_continue_bind";
    public static final String RESULT_IP = "result_ip";
    public static final String RESULT_PASSWORD = "result_password";
    public static final String RESULT_COUNTRY_CODE = "result_country_code";
    public static final String RESULT_RELAY_ROUTER = "result_relay_router";

    public static final String RESULT_CONTINUE_LOGIN = "result_continue_login";
    //activity requestCode
    public static final int REQUEST_LOGIN = 301;
    /**
     * Request codes run consecutively from 301 to 313; BootstrapLauncher.startBootstrap opens
     * CheckWanModeActivity with REQUEST_CHECK_WAN_MODE, while BootstrapActivity forwards results
     * without looking at the request code.
     */
    public static final int REQUEST_CHECK_WAN_MODE = 302;
    public static final int REQUEST_WAN_SETUP = 303;
    public static final int REQUEST_ROUTER_INIT = 304;
    public static final int REQUEST_WIFI_CONFIG = 305;
    public static final int REQUEST_ADMIN_PASSWORD = 306;
    public static final int REQUEST_PPPOE = 307;
    public static final int REQUEST_RELAY = 308;
    public static final int REQUEST_RELAY_WIFI = 309;
    public static final int REQUEST_SELECT_MODE = 310;
    public static final int REQUEST_IMPORT = 311;
    public static final int REQUEST_FINISH = 312;
    public static final int REQUEST_DONE = 313;

    /**
     * Step numbers run from 0 to 5 as plain ints, so a new step needs a value not already taken.
     */
    public static final int STEP_SELECT_MODE = 0;
    public static final int STEP_CHECK_WAN = 1;
    public static final int STEP_PPPOE = 2;
    public static final int STEP_DHCP = 3;
    public static final int STEP_WIFI = 4;
    public static final int STEP_FINISH = 5;

    /**
     * Starting value of pendingResultCode; it differs from the Activity result codes RESULT_OK
     * (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_UNKNOWN = 999;

    public static final boolean FLAG_SKIP_CHECK = false;

    public static final boolean FLAG_SKIP_INIT = false;

    /**
     * While true, BootstrapLauncher.onMiuiConfigReceived drops incoming config requests, so it has
     * to be cleared once the flow ends or later requests stay ignored.
     */
    public static boolean isBootstrapRunning = false;

    /**
     * Written by BootstrapLauncher.setPendingResult; the config-broadcast path stores 0 here
     * before relaunching the app.
     */
    public static int pendingResultCode = RESULT_UNKNOWN;

    /**
     * Second value of setPendingResult, passed as masterReplyBridge; the config-broadcast path
     * stores false.
     */
    public static boolean pendingResultFlag = false;

    /**
     * These four fields are copied from the router's init info by
     * BootstrapLauncher.saveRouterInfo, with routerIp taken from the gateway address and
     * routerName passed through SsidHelper.normalizeSsid first.
     */
    public static String routerIp = "";
    public static String routerHardware = "";
    public static String routerCountryCode = "";
    public static String routerName = "";
    /** The current router's display name from its init info, as the router status poll last read it. */
    public static String defaultRouterName = "";
    /** Suffix shown after routerName on the name screen; empty for none. */
    public static String savedNameSuffix = "";
    /** True while the name screen is open. */
    public static boolean nameScreenOpen = false;
    public static String wanType = "";
    public static String routerInitState = "0";
    /**
     * Package-private, unlike the other state fields, so only classes in this package can read or
     * replace it; it starts as null rather than an empty list.
     */
    static List<SystemResponseData.RelayWifiInfo> relayWifiList;
    public static String relaySsid = "";
    public static String relayPassword = "";

    /**
     * As an int field it starts at 0, the same value as SOURCE_HOME.
     */
    public static int pendingSource;

    public static String ssid = "";
    public static String ssid5g = "";
    public static String password = "";

    public static final String KEY_SSID = "key_ssid";
    public static final String KEY_PASSWORD = "key_password";
    public static final String KEY_WAN_MODE = "key_wan_mode";
    public static final String KEY_ENCRYPTION = "key_encryption";
    public static final String KEY_SSID_5G = "key_ssid_5g";
    public static final String KEY_SSID_5G_GAME = "key_ssid_5g_game";
    public static final String KEY_ADMIN_PASSWORD = "key_admin_password";
    public static final String KEY_RELAY_SSID = "key_relay_ssid";
    public static final String KEY_RELAY_PASSWORD = "key_relay_password";

    public static final String KEY_RELAY_ENCTYPE = "key_relay_enctype";
    public static final String KEY_RELAY_ENCRYPTION = "key_relay_encryption";
    public static final String KEY_RELAY_CHANNEL = "key_relay_channel";
    public static final String KEY_RELAY_BANDWIDTH = "key_relay_bandwidth";
    public static final String KEY_RELAY_BAND = "key_relay_band";
    public static final String KEY_SOURCE = "key_source";

    public static final int SOURCE_HOME = 0;
    public static final int SOURCE_WAN = 1;
    public static final int SOURCE_RELAY = 2;
    public static final int SOURCE_SELECT_MODE = 3;

    /**
     * Maximum input lengths per field; the relay password allows 28 characters and the PPPoE
     * password 63, more than the 24 allowed for the SSID and Wi-Fi password.
     */
    public static final int SSID_MAX_LENGTH = 24;
    public static final int PASSWORD_MAX_LENGTH = 24;
    public static final int RELAY_PASSWORD_MAX_LENGTH = 28;
    public static final int PPPOE_ACCOUNT_MAX_LENGTH = 23;
    public static final int PASSWORD_MIN_LENGTH = 8;
    public static final int PPPOE_PASSWORD_MAX_LENGTH = 63;


}
