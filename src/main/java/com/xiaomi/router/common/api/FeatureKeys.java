/*
 * Collects string constants that name router features, each a compile-time constant that Java
 * inlines into any class reading it, so changing a value here means recompiling those callers. The
 * class has only static final fields and no logic, with keys grouped by area such as parental
 * control, guest Wi-Fi, mesh and storage. Most values are lower snake case, but a few use other
 * spellings, and Java string equality is case-sensitive, so each value must match exactly the
 * string it is compared against.
 */
package com.xiaomi.router.common.api;

public class FeatureKeys {

    public static final String MULTIPLE_TIMERS = "multiple_timers";

    public static final String PARENT_CONTROL = "parent_control";
    /**
     * Versioned keys are whole separate strings rather than suffixes added at runtime, so
     * "parent_control_v2" and "parent_control" never match each other under equals.
     */
    public static final String PARENT_CONTROL_V2 = "parent_control_v2";
    public static final String PARENT_CONTROL_V3 = "parent_control_v3";
    public static final String BLOCKED_RECORD = "blocked_record";

    public static final String GUEST_WIFI_BUSINESS = "guest_wifi_business";
    public static final String GUEST_WIFI_WX_PAY = "guest_wifi_wx_pay";
    public static final String GUEST_WIFI_SNS = "guest_wifi_sns";
    public static final String GUEST_WIFI_SNS_V2 = "guest_wifi_sns_v2";

    public static final String RESET_PWD_WITHOUT_OLD = "reset_pwd_without_old";

    public static final String REMOTE_REBOOT = "remote_reboot";

    public static final String TASK_MANAGER = "task_manager";
    /**
     * Shares the task_manager prefix but is its own key, so a startsWith or contains check on
     * "task_manager" would match this value as well.
     */
    public static final String TASK_MANAGER_NETSPEED = "task_manager_netspeed";

    public static final String LED_SWITCH = "led_switch";

    public static final String QOS_SERVICE = "qos_service";
    public static final String QOS_DEVICE_SWITCH = "qos_device_switch";
    public static final String SMART_VPN = "smart_vpn";
    public static final String USB_30 = "usb_30";
    public static final String WIFI_MU_MIMO = "wifi_mu_mimo";

    public static final String USED_APP_STATE = "used_app_state";
    public static final String WIRELESS_RELAY = "wireless_relay";
    public static final String WIFI_SCAN_AND_CONNECT = "wifi_scan_and_connect";
    public static final String REPLACEMENT_ASSISTANT = "replacement_assistant";//替换机助手
    public static final String EXTEND_NETWORK = "extend_network";
    public static final String MI_NET = "mi_net";
    public static final String REBOOT_TIMER = "reboot_timer";
    public static final String OPEN_SSID = "open_ssid";
    public static final String WIFI_CONFIG_SYNC_MIOT = "wifi_config_sync_miot";
    public static final String GUEST_WIFI = "guest_wifi";

    public static final String EXTERNAL_NETWORK_DIAGNOSIS = "external_network_diagnosis";
    public static final String CATEGORY_VIEW_ULTIMATE = "category_view_ultimate";
    public static final String INTRANET_NETWORK_DIAGNOSIS = "intranet_network_diagnosis";
    public static final String CHANNEL_SELECT = "channel_select";
    public static final String CHILD_ONLINE_PROTECTION = "child_online_protection";
    public static final String DEV_OPTIONS = "dev_options";
    public static final String IOT_SECURITY_SCAN = "iot_security_scan";
    public static final String BARCODE_PLUGIN = "barcode_plugin";

    /**
     * Mixes upper case and a hyphen, unlike the keys around it, so a case-sensitive comparison
     * against "wifi_6" or "wi-fi_6" would not match.
     */
    public static final String WIFI_6 = "Wi-Fi_6";
    public static final String SHARE_FOLDER = "share_folder";
    public static final String WIFI_SCAN = "Wi-Fi_scan";
    public static final String BAND_STEERING = "band_steering";
    public static final String ABOUT_THE_ROUTER_NEW = "about_the_router_new";

    //智能切换
    public static final String BAND_STEERING_WHITELIST = "band_steering_whitelist";
    //mesh组网
    public static final String MI_MESH = "MiMesh";
    //路由
    public static final String ROUTER_CACHE_CLEAN = "router_cache_clean";
    public static final String EASYMESH = "easymesh";
    //路由硬盘管理
    public static final String ROUTERDISK_SCAN = "routerdisk_scan";
    //mesh 升级包
    public static final String MIMESH_ROM = "mimesh_rom";
    public static final String FILE_TUNNEL = "file_tunnel";
    public static final String EASY_CONNECT = "easy_connect";
    public static final String REMOTE_UPLOAD = "remote_upload";

    public static final String EASY_CONNECT_ROM = "easy_connect_rom";
    //相册
    public static final String GALLERY_ALBUM = "gallery_album";
    public static final String TENCENT_GAMETOOL = "tencent_gametool";

    //视频流
    public static final String VIDEO_STREAM = "video_stream";

    /**
     * 网易UU加速插件
     */
    public static final String NETEASYUU_GAMETOOL = "neteasyuu_gametool";
    //服务下设备列表
    public static final String SERVER_DEVICE_LIST = "server_device_list";
    //双宽带
    public static final String DUAL_WAN = "Dual_WAN";

    /**
     * Like the three keys after it, this is only a name string; any time or wait value it refers
     * to is not stored in this class.
     */
    public static final String SOFTWARE_SHUTDOWN = "software_shutdown";
    public static final String FLASH_TIME = "flash_time";
    public static final String WIFI_RESTART_TIME = "wifi_restart_time";
    public static final String WIFI_SHUTDOWN_WAIT_TIME = "wifi_shutdown_wait_time";

    //安全中心
    public static final String SECURITY_CENTER = "security_center";
    //网络防护
    public static final String NETWORK_PROTECT = "network_protect";
    /**
     * The bare value "whitelist" is a different key from "band_steering_whitelist" above, even
     * though that value ends with this one.
     */
    public static final String WHITELIST = "whitelist";
    public static final String WIFI_SECURITY = "wifi_security";


    public static final String BUILTIN_HDD = "builtin_hdd";


    /**
     * A new key needs a value no constant above already uses, because two constants with the same
     * string cannot be told apart by any comparison.
     */
    public static final String FORMAT_DISK_ASYNC = "format_disk_async";


}
