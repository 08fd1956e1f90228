/*
 * Collects the shared notification ids, app identity strings, process names, file names, intent
 * actions and ad card values used across the app. Components that must agree on a string or id
 * read it from this one place.
 */
package com.baidu.mobileguardian;

/**
 * 一些通用常量定义
 */
public class Constants {

    /**
     * Notification ids are offsets from this base: 1 for the recommend download, 2 and 3 for the
     * scan notices and 4 for version updates. Changing the base shifts all four together.
     */
    private static final int NOTIFICATION_BASE_ID = 0;

    // 推荐通知ID
    public static final int RECOMMEND_DOWNLOAD_NOTIFY_ID = NOTIFICATION_BASE_ID + 1;

    // 操作通知ID
    public static final int OP_SCAN_RISK_NOTIFY_ID = NOTIFICATION_BASE_ID + 2;
    public static final int OP_SCAN_CLEAR_NOTIFY_ID = NOTIFICATION_BASE_ID + 3;

    // 版本更新通知ID
    public static final int VER_UPDATE_NOTIFY_ID = (NOTIFICATION_BASE_ID + 4);

    /**
     * The soft id, version and supply id below are handed to CrashReporter.setAppInfo in that
     * order by MobileGuardian.initCrashReport.
     */
    public static final String APP_LANG = "CH";
    public static final String APP_SOFT_ID = "307";
    public static final String APP_SUPPLY_ID = "1";
    public static final String APP_VERSION = "1.0.1.261";

    public static final String REAL_PACKAGE_NAME = "com.xiaomi.router";

    // APP包名定义
    public static final String ACTION_PACKAGE_NAME = "com.baidu.mobileguardian";

    // 后台进程名定义
    public static final String ANTIVIRUS_PROCESS_SUFFIX = ":antivirus";
    /**
     * Each process name is REAL_PACKAGE_NAME followed by its suffix, written out in full so
     * MobileGuardian can compare it directly with the current process name. Changing the package
     * or a suffix means editing the matching name too.
     */
    public static final String ANTIVIRUS_PROCESS_NAME = "com.xiaomi.router:antivirus";

    public static final String BACK_PROCESS_SUFFIX = ":bdopt";
    public static final String BACK_PROCESS_NAME = "com.xiaomi.router:bdopt";

    public static final String GARBAGE_PROCESS_SUFFIX = ":garbage";
    public static final String GARBAGE_PROCESS_NAME = "com.xiaomi.router:garbage";

    // Antivirus定义
    public static final String DB_FILE_ANTIVIRUS_WHITELIST = "av_custom_white_list.db";

    // Garbage定义
    public static final String PREFS_FILE_GARBAGE = "com.xiaomi.router_garbage_preferences";

    // Actions定义
    public static final String ACTION_GARBAGE_MAIN_ACTIVITY =
            "com.baidu.mobileguardian.action.STATE_GARBAGE_MAIN";
    public static final String ACTION_GARBAGE_WORK_PROGRESS =
            "com.baidu.mobileguardian.action.START_GARBAGE_COLLECT_SERVICE";
    public static final String ACTION_GARBAGE_DETAIL_ACTIVITY =
            "com.baidu.mobileguardian.action.OpenDetail";
    public static final String ACTION_XIAOMI_SETTING_CENTER =
            "com.baidu.mobileguardian.XiaomiSettingCenter";
    /**
     * MobileGuardian uses this action both as the filter for its receiver and as the broadcast
     * action given to CloudControlManager.
     */
    public static final String ACTION_CLOUD_CONTROL_CHANGE =
            "com.baidu.mobileguardian.action.CLOUD_CONTROL_CHANGE";

    public static final String ACTION_AD_CARD_UPDATE =
            "com.baidu.mobileguardian.action.AD_CARD_UPDATE";

    public static final String ACTION_AD_CARD_APK_REPEAT_DOWNLOAD =
            "com.baidu.mobileguardian.action.AD_CARD_APK_REPEAT_DOWNLOAD";

    public static final String ACTION_AV_TRUST_BROADCAST =
            "com.baidu.mobileguardian.action.AV_TRUST_CHANGE";

    public static final String ANTIVIRUS_ACTIVITY_LAUNCH_ACTION =
            "com.baidu.mobileguardian.action.LAUNCH_ANTIVIRUS";

    public static final String AD_CARD_AVSCAN_QUERY_ID = "101";
    public static final String AD_CARD_CLEAR_QUERY_ID = "102";
    public static final int AD_CARD_TEMPLATE_BANNDER = 1;

    public static final int AD_CARD_ACTION_TYPE_FUNCTION = 1;
    public static final int AD_CARD_ACTION_TYPE_DOWNLOAD = 2;

    public static final String AD_CARD_RECOMMEND_SWITCH_KEY = "recommend_switch";

    // 云控推荐开关字段的关闭取值
    public static final String AD_CARD_RECOMMEND_SWITCH_OFF = "1";
    public static final String AD_CARD_APP_ICON_NAME_SUFFIX = "_icon.png";
    public static final String AD_CARD_APP_PIC_NAME_SUFFIX = "_pic.png";
    public static final String AD_CARD_APP_DOWNLOAD_NAME_SUFFIX = "_apk.apk";

}
