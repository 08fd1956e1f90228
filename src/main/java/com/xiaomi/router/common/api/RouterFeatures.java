/*
 * Collects the string keys for router features as public static final constants, so other code can
 * name a feature by a shared field instead of repeating a literal. The class has no state and no
 * methods. Each value is a compile-time constant, so Java copies it into every class that reads
 * it, and changing a value means rebuilding those classes.
 */
package com.xiaomi.router.common.api;

public class RouterFeatures {

    // 定时开启关闭路由器
    public static final String MULTIPLE_TIMERS = "multiple_timers";

    // 家长模式
    public static final String PARENT_CONTROL = "parent_control";
    /**
     * A key separate from PARENT_CONTROL and PARENT_CONTROL_V3; the three strings differ only by
     * suffix, so an exact match on one never equals another.
     */
    public static final String PARENT_CONTROL_V2 = "parent_control_v2";
    public static final String PARENT_CONTROL_V3 = "parent_control_v3";
    public static final String BLOCKED_RECORD = "blocked_record";

    // 訪客WiFi
    public static final String GUEST_WIFI_BUSINESS = "guest_wifi_business";
    public static final String GUEST_WIFI_WX_PAY = "guest_wifi_wx_pay";
    public static final String GUEST_WIFI_SNS = "guest_wifi_sns";
    public static final String GUEST_WIFI_SNS_V2 = "guest_wifi_sns_v2";

    // 重置路由器密码不需要原密码
    public static final String RESET_PWD_WITHOUT_OLD = "reset_pwd_without_old";

    // 远程重启路由器
    public static final String REMOTE_REBOOT = "remote_reboot";

    // 任务管理
    public static final String TASK_MANAGER = "task_manager";

    // 任务管理网速显示
    public static final String TASK_MANAGER_NETSPEED = "task_manager_netspeed";

    // 路由器灯效设置
    public static final String LED_SWITCH = "led_switch";

    // 带宽控制
    public static final String QOS_SERVICE = "qos_service";
    /**
     * A key distinct from qos_service above; the shared prefix does not make them equal.
     */
    public static final String QOS_DEVICE_SWITCH = "qos_device_switch";
    public static final String SMART_VPN = "smart_vpn";
    /* 打开USB 3.0 */
    public static final String USB_30 = "usb_30";
    /* 打开Wi-Fi MU-MIMO */
    public static final String WIFI_MU_MIMO = "wifi_mu_mimo";
    /* 使用中应用状态 */
    public static final String USED_APP_STATE = "used_app_state";
    /* 无线中继 */
    public static final String WIRELESS_RELAY = "wireless_relay";
    /**
     * Not the same value as WIFI_SCAN further down, which uses a different spelling and case.
     */
    public static final String WIFI_SCAN_AND_CONNECT = "wifi_scan_and_connect";
    public static final String REPLACEMENT_ASSISTANT = "replacement_assistant";
    public static final String EXTEND_NETWORK = "extend_network";
    /**
     * Differs from MI_MESH, whose value is written in camel case.
     */
    public static final String MI_NET = "mi_net";

    /* 预约重启 */
    public static final String REBOOT_TIMER = "reboot_timer";

    public static final String OPEN_SSID = "open_ssid";

    public static final String WIFI_CONFIG_SYNC_MIOT = "wifi_config_sync_miot";

    /* 外网诊断 */
    public static final String EXTERNAL_NETWORK_DIAGNOSIS = "external_network_diagnosis";

    /* 内网诊断 */
    public static final String INTRANET_NETWORK_DIAGNOSIS = "intranet_network_diagnosis";
    /* 儿童上网保护 */
    public static final String CHILD_ONLINE_PROTECTION = "child_online_protection";
    /* IoT安全 */
    public static final String IOT_SECURITY_SCAN = "iot_security_scan";

    /**
     * Unlike most keys here, this value has capitals and a hyphen. Java string equality is
     * case-sensitive, so "wi-fi_6" or "wifi_6" would not equal it.
     */
    public static final String WIFI_6 = "Wi-Fi_6";
    public static final String WIFI_SCAN = "Wi-Fi_scan";
    public static final String ABOUT_THE_ROUTER_NEW = "about_the_router_new";

    /**
     * A camel-case value with no underscore, so it differs in case from the start of MIMESH_ROM
     * and never equals it.
     */
    public static final String MI_MESH = "MiMesh";
    /**
     * One lowercase word, not related by spelling to MiMesh or mimesh_rom.
     */
    public static final String EASYMESH = "easymesh";
    public static final String MIMESH_ROM = "mimesh_rom";
    public static final String EASY_CONNECT = "easy_connect";
    /**
     * The _rom suffix makes this a separate value from easy_connect, in the same way MIMESH_ROM
     * is.
     */
    public static final String EASY_CONNECT_ROM = "easy_connect_rom";
    //游戏加速
    public static final String TENCENT_GAMETOOL = "tencent_gametool";
    public static final String NETEASYUU_GAMETOOL = "neteasyuu_gametool";
    /**
     * A key of its own, distinct from the guest_wifi_business, guest_wifi_wx_pay and
     * guest_wifi_sns values above, which only share its prefix.
     */
    public static final String GUEST_WIFI = "guest_wifi";
    public static final String CATEGORY_VIEW_ULTIMATE = "category_view_ultimate";
    //手动选择信道
    public static final String CHANNEL_SELECT = "channel_select";
    /* 开发者模式 */
    public static final String DEV_OPTIONS = "dev_options";
    public static final String BARCODE_PLUGIN = "barcode_plugin";
    public static final String SHARE_FOLDER = "share_folder";
    public static final String BAND_STEERING = "band_steering";
    /**
     * A separate key from BAND_STEERING and from WHITELIST further down.
     */
    public static final String BAND_STEERING_WHITELIST = "band_steering_whitelist";
    /* 缓存清理 */
    public static final String ROUTER_CACHE_CLEAN = "router_cache_clean";
    /* 硬盘扫描 */
    public static final String ROUTERDISK_SCAN = "routerdisk_scan";
    public static final String FILE_TUNNEL = "file_tunnel";
    public static final String REMOTE_UPLOAD = "remote_upload";
    /* 图库 */
    public static final String GALLERY_ALBUM = "gallery_album";
    public static final String VIDEO_STREAM = "video_stream";
    public static final String SERVER_DEVICE_LIST = "server_device_list";
    public static final String SOFTWARE_SHUTDOWN = "software_shutdown";
    public static final String FLASH_TIME = "flash_time";
    /* Wi-Fi 重启时间*/
    public static final String WIFI_RESTART_TIME = "wifi_restart_time";
    /* Wi-Fi关机等待时间*/
    public static final String WIFI_SHUTDOWN_WAIT_TIME = "wifi_shutdown_wait_time";
    /* 安全中心 */
    public static final String SECURITY_CENTER = "security_center";
    public static final String NETWORK_PROTECT = "network_protect";
    /* 白名单 */
    public static final String WHITELIST = "whitelist";
    public static final String WIFI_SECURITY = "wifi_security";
    //内置存储
	public static final String BUILTIN_HDD = "builtin_hdd";
    //异步格式化
	public static final String FORMAT_DISK_ASYNC = "format_disk_async";
}
