/*
 * Defines a flat registry of analytics event names as public static final String fields on one
 * class, grouped by app area such as toolbox, router settings, guest Wi-Fi, speed tests, tabs,
 * files and downloads. There are no methods and no mutable state. Each field is a compile-time
 * constant, so the Java compiler copies its value into every class that refers to it, and a
 * changed value takes effect in those callers only after they are recompiled. Most values are
 * lowercase words joined by underscores. Two fields holding the same text could not be told apart
 * by anything that receives only the string.
 */
package com.xiaomi.router.module.statistics;

/**
 * Every member is static, so the fields are read through the class name without creating an
 * instance. No field refers to another, so the order of declarations has no effect on any value.
 */
public class AnalyticsEvents {
    /**
     * These first two keys belong to the download area. They sit apart from the
     * download_downloading group near the end, which uses the same download_ prefix, so a new
     * download key can go in either place without changing its value.
     */
    public final static String DOWNLOAD_XUNLEI_PAY = "download_xunlei_pay";//VIP支付
    public final static String DOWNLOAD_SHARE_LINK = "download_share_link";//分享链接

    /**
     * In the toolbox group, most values are the constant name lowercased, such as TOOLBOX_QOSMODE
     * holding toolbox_qosmode. Keeping that pattern when adding an entry lets a reader match a
     * string back to its constant at a glance.
     */
    public final static String TOOLBOX_WEEKLYREPORT = "toolbox_weeklyreport";//周报
    public static final String TOOLBOX_QOS = "toolbox_qos";//QOS
    public static final String TOOLBOX_QOSMODE = "toolbox_qosmode";//QOS设备模式
    public static final String TOOLBOX_QOSSERVICE = "toolbox_qosservice";//QOS应用模式
    public static final String TOOLBOX_QOSGUEST = "toolbox_qosguest";//QOS访客模式
    public static final String TOOLBOX_QOSROUTER = "toolbox_qosrouter";//QOS路由器模式
    public static final String TOOLBOX_UPGRADE = "toolbox_upgrade";//软件更新
    public static final String TOOLBOX_SHAREROUTER = "toolbox_sharerouter";//分享路由器
    public static final String TOOLBOX_ALBUMBACKUP = "toolbox_albumbackup";//家庭相册
    public static final String TOOLBOX_DISCBACKUP = "toolbox_discbackup";//USB备份
    public static final String TOOLBOX_DISCUSAGE = "toolbox_discusage";//USB参数
    public static final String TOOLBOX_HEALTHMODE = "toolbox_healthmode";//健康上网
    public static final String TOOLBOX_RESTARTPLAN = "toolbox_restartplan";//定时重启
    public static final String TOOLBOX_AUTOSHUTDOWN = "toolbox_autoshutdown"; //定时关机
    public static final String TOOLBOX_NETOPTIMIZE = "toolbox_netoptimize";//网络优化
    public static final String TOOLBOX_GUESTWIFI = "toolbox_guestwifi";//访客wifi
    /**
     * This key carries no note. Its value extends TOOLBOX_GUESTWIFI with _rent, so the two are
     * distinct strings despite the shared prefix.
     */
    public static final String TOOLBOX_GUESTWIFI_RENT = "toolbox_guestwifi_rent";
    public static final String TOOLBOX_TASKMANAGER = "toolbox_taskmanager";//任务管理
    public static final String TOOLBOX_TASK_OPEN = "toolbox_task_open";//打开任务管理页面
    public static final String TOOLBOX_TASK_CLOSE = "toolbox_task_close";//关闭任务管理页面
    public static final String TOOLBOX_MIGRATE_ASSISTANT = "toolbox_migrate_assistant";//路由器搬家助手
    /**
     * These two put the feature name before the word toolbox, so, unlike their neighbours, their
     * values do not start with the toolbox_ prefix.
     */
    public static final String SPEED_TEST_TOOLBOX = "speed_test_toolbox";//工具箱内的网络测速次数
    public static final String NETOPTIMIZE_TOOLBOX = "netoptimize_toolbox";//工具箱内的网络优化次数+1来统计次数
    public static final String TOOLBOX_NETPROTECT = "toolbox_netprotect";//dns劫持开关

    public static final String BASIC_SET_NEW_ROUTER = "basic_set_new_router";//开始设置新路由

    public static final String GAME_DOWNLOAD_START = "game_download_start";//开始下载
    public static final String GAME_DOWNLOAD_DONE = "game_download_done";//完成下载
    public static final String GAME_INSTALLED = "game_installed";//安装成功
    public static final String PARENT_CONTROL_ENTER = "parent_control_enter";//进入家长控制
    public static final String PARENT_CONTROL_ADD_TIMER = "parent_control_add_timer";//家长控制点击添加按钮
    public static final String PARENT_CONTROL_TIMER_STATISTICS = "parent_control_timer_statistics";//家长控制时长统计

    /**
     * The splash-ad keys form a show, skip and click trio under one splash_ad_ prefix, one
     * constant per action.
     */
    public static final String SPLASH_AD_SHOW = "splash_ad_show";//开屏广告展现次数
    public static final String SPLASH_AD_SKIP = "splash_ad_skip";//开屏广告跳过次数
    public static final String SPLASH_AD_CLICK = "splash_ad_click";//开屏广告点击次数

    public static final String RECOMMEND_PV = "recommend_pv";//推荐玩法PV
    public static final String RECOMMEND_OPEN_LINK = "recommend_open_link";//打开链接
    public static final String RECOMMEND_IGNORE = "recommend_ignore";//忽略功能

    /**
     * The values in this group spell guestWiFi in mixed case, while the constant names are all
     * upper case. String equality in Java is case-sensitive, so the case must be kept exactly as
     * written wherever one of these values is compared or rebuilt.
     */
    public static final String GUESTWIFI_SWITCH = "guestWiFi_switch";//开启分享WIFI
    public static final String GUESTWIFI_WECHAT_JOIN = "guestWiFi_wechat_join";//粉丝加入
    public static final String GUESTWIFI_WECHAT_BINDING = "guestWiFi_wechat_binding";//公众号绑定
    public static final String GUESTWIFI_WECHAT_SHARE_MOMENT= "guestWiFi_wechat_share_moment";//分享朋友圈
    public static final String GUESTWIFI_APPLICATION = "guestWiFi_application";//进入申请公众号页面
    public static final String GUESTWIFI_WECHAT_PROFILE = "guestWiFi_Wechat_profile";//进入WECHAT人设页面
    public static final String GUESTWIFI_APPLICATION_ACTION = "guestWiFi_application_action";//点击提交微信号

    public static final String TOOLBOX_SECURITY_CENTER = "toolbox_security_center";//安全中心
    public static final String TOOLBOX_PHONE_CLEAN = "toolbox_phone_clean";// 手机清理大师
    public static final String MOBILE_KILL_VIRUS = "mobile_kill_virus";// 手机病毒查杀
    public static final String SCAN_KILL_VIRUS = "scan_kill_virus";// 路由器扫描
    public static final String SCAN_KILL_VIRUS_RECOMMEND = "scan_kill_virus_recommend";// 路由器扫描推荐
    public static final String DNS_PROTECT_PUSH_RECOMMEND = "dns_protect_push_recommend";// 采用推荐设置开启DNS防护
    public static final String VIRUS_DEVICE_PUSH_RECOMMEND = "virus_device_push_recommend";// 采用推荐设置隔离中毒设备

    public static final String THOROUGH_SPEED_TEST = "thorough_speed_test";//彻底测速
    public static final String TOOLBOX_ROUTERSETTINGS = "toolbox_routersettings";//路由设置
    public static final String TOOLBOX_DAILYREPORT_WEEKLYREPORT = "toolbox_dailyreport_weeklyreport";//日报周报
    public static final String TOOLBOX_MORE = "toolbox_more";//更多
    public static final String TOOLBOX_PREVIEW_PLUGIN = "toolbox_preview_plugin";//测速再改进之预览插件数点击量
    public static final String NETOPTIMIZE_AFTER_SPEED_TEST = "netoptimize_after_speed_test";//测速再改进之测速后网络优化点击量
    public static final String NETOPTIMIZE_AFTER_THOROUGH_SPEED_TEST = "netoptimize_after_thorough_speed_test";//彻底测速之测速后网络优化点击量
    public static final String THOROUGH_SPEED_TEST_PREVIEW_PLUGIN = "thorough_speed_test_preview_plugin";//彻底测速之预览插件数点击量
    public static final String SPEED_TEST_DOWN_ERROR = "speed_test_down_error";//从彻底测速跳到快速测速失败统计--速率为0次数
    public static final String SPEED_TEST_UP_ERROR = "speed_test_up_error";//从彻底测速跳到快速测速失败统计--下载成功次数
    public static final String SPEED_TEST_LAG_ERROR = "speed_test_lag_error";//从彻底测速跳到快速测速失败统计--能成功连接服务器次数
    public static final String SPEED_TEST_DOWN_REDIRECT = "speed_test_down_redirect";//快速测速服务器重定向次数

    /**
     * Each value in this group is setting_ followed by the constant's suffix in lower case; for
     * example, SETTING_USB30 holds setting_usb30.
     */
    public static final String SETTING_WAN = "setting_wan"; //路由设置---网络连接
    public static final String SETTING_WIFI = "setting_wifi";//路由设置---Wi-Fi
    public static final String SETTING_STORAGE = "setting_storage";//路由设置---存储
    public static final String SETTING_UPDATE = "setting_update";//路由设置---系统升级
    public static final String SETTING_LED = "setting_led";//路由设置---指示灯
    public static final String SETTING_USB30 = "setting_usb30";//路由设置---USB3.0供电
    public static final String SETTING_BUSINESS = "setting_business";//路由设置---增值业务
    public static final String SETTING_TIMEZONE = "setting_timezone";//路由设置---路由器时区
    public static final String SETTING_RESET_ADMIN = "setting_reset_admin";//路由设置---重置管理员密码
    public static final String SETTING_REBOOT = "setting_reboot";//路由设置---重启路由器
    public static final String SETTING_SHUTDOWN = "setting_shutdown";//路由设置---关闭路由器
    public static final String SETTING_RECOVERY = "setting_recovery";//路由设置---重置路由器
    public static final String SETTING_UNBIND = "setting_unbind";//路由设置---退出当前路由器
    public static final String SETTING_VPN = "setting_vpn";//路由设置---VPN

    public static final String BASIC_BOOTSTRAP_ROUTER = "basic_bootstrap_router";//点击连接
    /**
     * Java identifiers cannot begin with a digit, so these constants spell the number as FOURK
     * while their values keep the leading 4, as in 4kzone_click. Renaming one of these constants
     * leaves its string unchanged.
     */
    public static final String FOURK_ZONE_INSTALL1 = "4kzone_install1";//第一次进入4K专区安装了4K多的应用有多少
    public static final String FOURK_ZONE_INSTALL4 = "4kzone_install4";//第四次进入4K专区安装了4K多的应用有多少
    public static final String FOURK_ZONE_CLICK = "4kzone_click"; // 进入专区并选择了未安装的应用有多少

    public static final String WIFI_DETECT_TMSDK_EXCEPTION = "wifi_detect_tmsdk_exception"; // wifi防蹭网，获取TMSDK详情失败次数
    public static final String WIFI_DETECT_OPEN_TIME = "wifi_detect_open_time"; // wifi防蹭网，开启次数
    public static final String FLOATINGWINDOW_SHOW = "floatingwindow_show"; // 悬浮窗展现量
    public final static String YHJL_SHARE_SUCCESS = "yhjl_ share_success";//来自口令分享成功率
    public static final String DUIHUAN_SHOW = "duihuan_show";//积分广场"兑换"按钮显示量
    public static final String GETMILI_SHOW = "getmili_show";//获-千米" 按钮显示量
    public static final String RENWU_SHOW = "renwu_show";//入口的显示量
    public static final String RENWUAD_CLICK = "renwuad_click";//点击入口的次数
    public static final String HONGBAOWIFI_CLICK1 = "hongbaowifi_click1";//点击加入WiFi
    public static final String HONGBAOWIFI_CLICK2 = "hongbaowifi_click2";//点击去打开红包
    public static final String HONGBAOWIFI_CLICK3 = "hongbaowifi_click3";//点击分享红包雨
    public static final String HONGBAOWIFI_OPENSUCCESS = "hongbaowifi_opensuccess";//去打开成功
    /**
     * Unlike the keys around it, this value has no underscores and mixes upper and lower case, so
     * it does not follow the name-to-value pattern used by most of the class.
     */
    public static final String OPEN_WIFI_LIAN = "openWiFilian";    //广告轮播连接量
    public static final String JIFENGUIDE1_SHOW = "jifenguide1_show";//第一次引导显示量
    public static final String JIFENGUIDE2_SHOW = "jifenguide2_show";//第二次引导显示量
    public static final String JIFENGUIDE3_SHOW = "jifenguide3_show";//第三次引导显示量
    public static final String JIFENGUIDE_OPEN = "jifenguide_open"; //开启提示
    public static final String NOTIFICATION_OPEN = "notification_open"; //消息通知开关


    public static final String BASIC_BIND_ROUTER = "basic_bind_router";//independent:True:绑定新路由


    /**
     * The tab keys carry no notes. Each of the five values is tab_ followed by a single word that
     * matches the constant's suffix.
     */
    public static final String TAB_CLIENT = "tab_client";
    public static final String TAB_FILE = "tab_file";
    public static final String TAB_TOOL = "tab_tool";
    public static final String TAB_SETTING = "tab_setting";
    public static final String TAB_STORE = "tab_store";

    /**
     * These keys share the router_ prefix. ROUTER_CLIENT_INFO and ROUTER_PROMOTE_ITEM_CLICK below
     * use the same prefix, even though they are listed in a separate block.
     */
    public static final String ROUTER_CLIENT_DETAIL = "router_client_detail";
    public static final String ROUTER_SWITCH_WIFI = "router_switch_wifi";
    public static final String ROUTER_PROMOTE_PAGE = "router_promote_page";

    public static final String ROUTER_CLIENT_INFO = "router_client_info";
    public static final String ROUTER_PROMOTE_ITEM_CLICK = "router_promote_item_click";//广告点击量
    public static final String SPEED_TEST_BANNER = "speed_test_banner";//快速测速界面的广告条的点击量
    public static final String NETWORK_STATUS_SAFE = "network_status_safe";//路由回来的网络安全状态
    public static final String NETWORK_STATUS_OPTIMIZE = "network_status_optimize";//路由回来的网络状态

    /**
     * The file keys share the file_ prefix. SEARCH_DOWNLOAD sits with them but starts with
     * search_, and DOWNLOAD_SEARCH near the end reverses the word order, so those two are
     * different strings.
     */
    public static final String FILE_OPEN_IN_TRANSFERRED = "file_open_in_transferred";
    public static final String FILE_OPEN_PHOTO = "file_open_photo";
    public static final String FILE_OPEN_MOVIE = "file_open_movie";
    public static final String FILE_OPEN_DIR = "file_open_dir";
    public static final String SEARCH_DOWNLOAD = "search_download";

    /**
     * The upload key stands alone under the same file_ prefix as the open keys above it, so it
     * belongs to that group in the stored values.
     */
    public static final String FILE_UPLOAD = "file_upload";

    public static final String VIDEO_STREAM = "video_stream"; // 视频流量

    /**
     * The last group goes back to the download_ prefix used at the top of the class, which splits
     * the download keys across two places in the file.
     */
    public static final String DOWNLOAD_DOWNLOADING = "download_downloading";
    public static final String DOWNLOAD_DOWNLOADED = "download_downloaded";
    public static final String DOWNLOAD_SEARCH = "download_search";


}
