/*
 * Holds event-name strings for analytics tracking calls; for example,
 * AdvertisementDialogActivity.onCreate passes FLOATINGWINDOW_SHOW to AnalyticsUtils.trackEvent.
 * Every member is a public static final String, and the class has no behaviour or state. The
 * section comments group the names by area of the app. The value, not the constant's name, is what
 * reaches the tracking call. Changing a value therefore splits one event's history across two
 * names, while renaming a constant only touches source.
 */
package com.xiaomi.router.module.statistics;

/**
 * These are compile-time constants that javac copies into each caller's class file, so a changed
 * value takes effect only in callers that are recompiled.
 */
public class StatisticsEvents {

    // boot
    public static final String BASIC_BIND_ROUTER = "basic_bind_router";
    /**
     * The three boot values share the basic_ prefix, which keeps them together when event names
     * are sorted or filtered.
     */
    public static final String BASIC_BOOTSTRAP_ROUTER = "basic_bootstrap_router";
    public static final String BASIC_SET_NEW_ROUTER = "basic_set_new_router";

    // route main
    public static final String TAB_CLIENT = "tab_client";
    /**
     * Each tab value is its constant's name in lower case; keeping that pairing for a new tab lets
     * a value be found from its constant by a plain text search.
     */
    public static final String TAB_FILE = "tab_file";
    public static final String TAB_TOOL = "tab_tool";
    public static final String TAB_DEVICES = "tab_devices";
    public static final String TAB_SETTING = "tab_setting";
    public static final String TAB_STORE = "tab_store";

    // tab client
    public static final String ROUTER_CLIENT_DETAIL = "router_client_detail";
    /**
     * The tab client values mix router_ and wificonfig_ prefixes, so filtering by one prefix does
     * not catch the whole group.
     */
    public static final String ROUTER_SWITCH_WIFI = "router_switch_wifi";
    public static final String ROUTER_PROMOTE_PAGE = "router_promote_page";
    public static final String ROUTER_CLIENT_INFO = "router_client_info";
    public static final String ROUTER_PROMOTE_ITEM_CLICK = "router_promote_item_click";    // 首页广告标题点击
    public static final String WIFICONFIG_NOSYNC_CLICK = "wificonfig_nosync_click";        // wifi配置未同步
    public static final String WIFICONFIG_SYNC_CLICK = "wificonfig_sync_click";

    // tab file
    public static final String FILE_UPLOAD = "file_upload";
    public static final String SEARCH_DOWNLOAD = "search_download";
    public static final String DOWNLOAD_SHARE_LINK ="download_share_link";
    public static final String DOWNLOAD_XUNLEI_PAY ="download_xunlei_pay";

    /**
     * These file-area events sit in the tab file section but start with video_, file_ or
     * download_, so no single prefix covers the section.
     */
    public static final String VIDEO_STREAM = "video_stream";
    public static final String FILE_OPEN_PHOTO = "file_open_photo";
    public static final String FILE_OPEN_MOVIE = "file_open_movie";
    public static final String FILE_OPEN_DIR = "file_open_dir";
    public static final String FILE_OPEN_IN_TRANSFERRED = "file_open_in_transferred";
    public static final String DOWNLOAD_DOWNLOADING = "download_downloading";
    public static final String DOWNLOAD_DOWNLOADED = "download_downloaded";
    public static final String DOWNLOAD_SEARCH = "download_search";

    // tab tool
    public static final String EMPTY_QOS_EVENT = "";
    /**
     * Most tab tool values start with toolbox_, but the speed-test and netoptimize ones do not.
     * SPEED_TEST_TOOLBOX and NETOPTIMIZE_TOOLBOX put the area name first and toolbox last, the
     * reverse of TOOLBOX_NETOPTIMIZE.
     */
    public static final String SPEED_TEST_BANNER = "speed_test_banner";
    public static final String TOOLBOX_WEEKLYREPORT = "toolbox_weeklyreport";
    public static final String TOOLBOX_QOS = "toolbox_qos";
    public static final String TOOLBOX_QOSMODE = "toolbox_qosmode";
    public static final String TOOLBOX_QOSSERVICE = "toolbox_qosservice";
    public static final String TOOLBOX_QOSROUTER = "toolbox_qosrouter";
    public static final String TOOLBOX_UPGRADE = "toolbox_upgrade";
    public static final String TOOLBOX_SHAREROUTER = "toolbox_sharerouter";
    public static final String TOOLBOX_ALBUMBACKUP = "toolbox_albumbackup";
    public static final String TOOLBOX_DISCBACKUP = "toolbox_discbackup";
    public static final String TOOLBOX_DISCUSAGE = "toolbox_discusage";
    public static final String TOOLBOX_HEALTHMODE = "toolbox_healthmode";
    public static final String TOOLBOX_ROUTERLED = "toolbox_routerled";
    public static final String TOOLBOX_MESH_TREE = "toolbox_mesh_tree";
    public static final String TOOLBOX_RESTARTPLAN = "toolbox_restartplan";
    public static final String TOOLBOX_AUTOSHUTDOWN = "toolbox_autoshutdown";
    public static final String TOOLBOX_NETOPTIMIZE = "toolbox_netoptimize";
    public static final String TOOLBOX_MIGRATE_ASSISTANT = "toolbox_migrate_assistant";
    public static final String SPEED_TEST_TOOLBOX = "speed_test_toolbox";
    public static final String NETOPTIMIZE_TOOLBOX = "netoptimize_toolbox";
    public static final String TOOLBOX_NETPROTECT = "toolbox_netprotect";
    public static final String THOROUGH_SPEED_TEST = "thorough_speed_test";
    public static final String TOOLBOX_ROUTERSETTINGS = "toolbox_routersettings";
    public static final String TOOLBOX_DAILYREPORT_WEEKLYREPORT = "toolbox_dailyreport_weeklyreport";
    public static final String TOOLBOX_MORE ="toolbox_more";
    public static final String TOOLBOX_PREVIEW_PLUGIN = "toolbox_preview_plugin";

    /**
     * The dialog values come in pairs, one for the plain test and one for the thorough test, each
     * pair ending in a xiaomi variant and a speed_test variant.
     */
    public static final String DIALOG_SPEED_TEST_XIAOMI_WIFI = "dialog_speed_test_xiaomi_wifi";
    public static final String DIALOG_SPEED_TEST_SPEED_TEST = "dialog_speed_test_speed_test";
    public static final String DIALOG_THOROUGH_SPEED_TEST_XIAOMI = "dialog_thorough_speed_test_xiaomi";
    public static final String DIALOG_THOROUGH_SPEED_TEST_SPEED_TEST = "dialog_thorough_speed_test_speed_test";
    public static final String NETOPTIMIZE_AFTER_SPEED_TEST = "netoptimize_after_speed_test";
    public static final String NETOPTIMIZE_AFTER_THOROUGH_SPEED_TEST = "netoptimize_after_thorough_speed_test";
    public static final String THOROUGH_SPEED_TEST_PREVIEW_PLUGIN = "thorough_speed_test_preview_plugin";
    /**
     * Down, up and lag errors each have their own key, so they are counted apart; down also has a
     * separate redirect key.
     */
    public static final String SPEED_TEST_DOWN_ERROR = "speed_test_down_error";
    public static final String SPEED_TEST_UP_ERROR = "speed_test_up_error";
    public static final String SPEED_TEST_LAG_ERROR = "speed_test_lag_error";
    public static final String SPEED_TEST_DOWN_REDIRECT = "speed_test_down_redirect";

    public static final String EMPTY_PUSH_RECOMMEND_EVENT = "";
    public static final String EMPTY_SECURITY_EVENT = "";
    /**
     * The taskmanager, child protection and guestwifi keys follow the same toolbox_<name> form as
     * the tab tool entries above.
     */
    public static final String TOOLBOX_TASKMANAGER = "toolbox_taskmanager";
    public static final String TOOLBOX_CHILD_PROTECTION = "toolbox_child_protection";
    public static final String TOOLBOX_GUESTWIFI = "toolbox_guestwifi";
    public static final String TOOLBOX_GUESTWIFI_RENT = "toolbox_guestwifi_rent";
    public static final String EMPTY_WIFI_DETECT_EVENT = "";

    /**
     * Open and close are separate keys so each action is counted on its own rather than as one
     * toggle event.
     */
    public static final String TOOLBOX_TASK_OPEN = "toolbox_task_open";
    public static final String TOOLBOX_TASK_CLOSE = "toolbox_task_close";    // 计划任务-关闭计划次数
    public static final String WIFI_DETECT_TMSDK_EXCEPTION = "wifi_detect_tmsdk_exception";
    public static final String WIFI_DETECT_OPEN_TIME ="wifi_detect_open_time";    // 开启wifi防护时间

    // setting
    public static final String SETTING_WAN = "setting_wan";
    /**
     * Every setting value has the form setting_<item>. SETTING_UNBIND sits apart after a blank
     * line but has the same form.
     */
    public static final String SETTING_WIFI = "setting_wifi";
    public static final String SETTING_STORAGE = "setting_storage";
    public static final String SETTING_UPDATE = "setting_update";
    public static final String SETTING_BUSINESS = "setting_business";
    public static final String SETTING_TIMEZONE = "setting_timezone";
    public static final String SETTING_RESET_ADMIN = "setting_reset_admin";
    public static final String SETTING_LED = "setting_led";
    public static final String SETTING_USB30 = "setting_usb30";
    public static final String SETTING_REBOOT = "setting_reboot";
    public static final String SETTING_SHUTDOWN = "setting_shutdown";
    public static final String SETTING_RECOVERY = "setting_recovery";
    public static final String SETTING_VPN = "setting_vpn";

    public static final String SETTING_UNBIND = "setting_unbind";


    // start
    /**
     * 开启广告，广告展示给用户看
     */
    public static final String SPLASH_AD_SHOW = "splash_ad_show";
    /**
     * 跳过广告
     */
    public static final String SPLASH_AD_SKIP = "splash_ad_skip";
    /**
     * 点击广告
     */
    public static final String SPLASH_AD_CLICK = "splash_ad_click";

    public static final String RECOMMEND_PV = "recommend_pv";    // 点击进入推荐页面
    public static final String RECOMMEND_OPEN_LINK = "recommend_open_link";    // 点击打开推荐中对应的外链
    public static final String RECOMMEND_IGNORE = "recommend_ignore";    // 点击要不放弃弹框按钮

    /**
     * The guest WiFi values keep a capital W and F, and GUESTWIFI_WECHAT_PROFILE also has a
     * capital W in Wechat, so a lower-cased copy of any of them names a different event.
     */
    public static final String GUESTWIFI_SWITCH = "guestWiFi_switch";

    /**
     * 邀请客人成功
     */
    public static final String GUESTWIFI_WECHAT_JOIN = "guestWiFi_wechat_join";

    /**
     * 微信登陆并绑定微信公众号
     */
    public static final String GUESTWIFI_WECHAT_BINDING = "guestWiFi_wechat_binding";

    /**
     * 分享客人Wifi到微信朋友圈
     */
    public static final String GUESTWIFI_WECHAT_SHARE_MOMENT = "guestWiFi_wechat_share_moment";

    /**
     * 访客WiFi申请连接，连接触发
     */
    public static final String GUESTWIFI_APPLICATION = "guestWiFi_application";
    /**
     * This value shares the guestWiFi_application prefix with the event above, so a prefix match
     * on that string counts both.
     */
    public static final String GUESTWIFI_APPLICATION_ACTION = "guestWiFi_application_action";

    /**
     * 使用微信授权登陆（点击确定）
     */
    public static final String GUESTWIFI_WECHAT_PROFILE = "guestWiFi_Wechat_profile";

    public static final String GAME_DOWNLOAD_START = "game_download_start";//开始下载
    public static final String GAME_DOWNLOAD_DONE = "game_download_done";//下载完成
    public static final String GAME_INSTALLED = "game_installed";//游戏成功安装次数
    public static final String PARENT_CONTROL_ENTER = "parent_control_enter";//进入儿童版访问量
    public static final String PARENT_CONTROL_ADD_TIMER = "parent_control_add_timer";//儿童版增加限时时间
    public static final String PARENT_CONTROL_TIMER_STATISTICS = "parent_control_timer_statistics";//儿童版限时时间

    /**
     * With WIFICONFIG_NOSYNC_CLICK and WIFICONFIG_SYNC_CLICK in the tab client group, this adds a
     * show event under the same wificonfig_ prefix, even though it sits in another group.
     */
    public static final String WIFICONFIG_SYNC_SHOW = "wificonfig_sync_show";
    public static final String LAN_NOTALLOWED_CLICK = "lan_notallowed_click"; //lan口状态弹框

    public static final String MIOT_NONE_CLICK = "miot_none_click"; //有路由器 但不支持米家
    public static final String MIOT_INELIGIBLE_CLICK = "miot_Ineligible_click"; //设备入网失败
    public static final String MIOT_SYNC_CLICK = "miot_sync_click"; //同步点击
    public static final String MIOT_SYNC_SUCCESS = "miot_sync_success"; // 同步成功
    public static final String MIOT_SYNC_FAIL = "miot_sync_fail"; // 同步失败

    /**
     * Recorded by AdvertisementDialogActivity.onCreate each time that activity is created,
     * including re-creation after a configuration change.
     */
    public static final String FLOATINGWINDOW_SHOW = "floatingwindow_show";

    public static final String YHJL_SHARE_SUCCESS = "yhjl_ share_success";  // 用户截图将会界面分享到朋友圈按钮，完成分享行为

    public static final String INTROPAGE_SHOW = "intropage_show"; // 引导页面
    public static final String INTROPAGE_CLICK = "intropage_click"; // 引导页面内按钮点击

    /**
     * Each update prompt pairs a _show key with click keys under the same prefix, which lets
     * clicks be compared against displays.
     */
    public static final String ENFORCEUPDATE_SHOW = "enforceupdate_show"; // 升级提示框
    public static final String ENFORCEUPDATE_CLICK = "enforceupdate_click"; // 升级按钮点击

    public static final String OPTIONALUPDATE_SHOW = "optionalupdate_show"; // 可选升级提示框
    public static final String OPTIONALUPDATE_CLICK = "optionalupdate_click"; // 可选升级按钮点击
    public static final String OPTIONALUPDATE_NOREMIND = "optionalupdate_noremind"; // 可选升级不再提醒按钮点击

    public static final String ADDFIRSTROUTER_CLICK = "addfirstrouter_click"; // 添加路由器首次按钮点击

    public static final String NETWORK_STATUS_OPTIMIZE = "network_status_optimize"; // 网络状态：需要优化
    public static final String NETWORK_STATUS_SAFE = "network_status_safe"; // 网络状态：一切正常
    public static final String NOTIFICATION_OPEN = "notification_open"; // 通知调起


    /**
     * MOBILE_KILL_VIRUS and SCAN_KILL_VIRUS differ only in their first word, so check which one a
     * caller passes before reading their counts.
     */
    public static final String TOOLBOX_SECURITY_CENTER = "toolbox_security_center";
    public static final String TOOLBOX_PHONE_CLEAN = "toolbox_phone_clean";
    public static final String MOBILE_KILL_VIRUS = "mobile_kill_virus";
    public static final String SCAN_KILL_VIRUS = "scan_kill_virus";
    public static final String SCAN_KILL_VIRUS_RECOMMEND = "scan_kill_virus_recommend"; // 功能页：设备已连接
    public static final String DNS_PROTECT_PUSH_RECOMMEND = "dns_protect_push_recommend"; // 推荐：设备访问不安全
    public static final String VIRUS_DEVICE_PUSH_RECOMMEND = "virus_device_push_recommend"; // 推荐：扫描出病毒设备
}
