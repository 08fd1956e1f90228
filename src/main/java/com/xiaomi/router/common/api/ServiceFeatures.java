/*
 * Collects string constants whose values are lowercase, underscore-separated keys, mostly the
 * constant name rewritten from camel case, in groups split by blank lines. The class has no
 * methods or state. Because each value is a static final String literal, it is a compile-time
 * constant, so code that refers to it gets the text inlined and must be recompiled when a value
 * changes.
 */
package com.xiaomi.router.common.api;

/**
 * Values are case-sensitive literals, so a key that differs only in case or separator is a
 * different string to equals.
 */
public class ServiceFeatures {
    public static final String parentControl = "parent_control";
    /**
     * Version variants are separate keys rather than a version number: parent_control,
     * parent_control_v2 and parent_control_v3 are three distinct strings, and nothing in this
     * class links them.
     */
    public static final String parentControlV2 = "parent_control_v2";
    public static final String parentControlV3 = "parent_control_v3";
    public static final String blockedRecord = "blocked_record";
    public static final String guestWifiSns = "guest_wifi_sns";
    public static final String guestWifiSnsV2 = "guest_wifi_sns_v2";
    public static final String guestWifiBusiness = "guest_wifi_business";
    public static final String guestWifiWxPay = "guest_wifi_wx_pay";
    public static final String resetPwdWithoutOld = "reset_pwd_without_old";
    public static final String remoteReboot = "remote_reboot";
    public static final String taskManager = "task_manager";
    public static final String taskManagerNetspeed = "task_manager_netspeed";
    public static final String ledSwitch = "led_switch";
    public static final String bandSteeringWhitelist = "band_steering_whitelist";
    public static final String qosService = "qos_service";
    public static final String qosDeviceSwitch = "qos_device_switch";
    public static final String smartVpn = "smart_vpn";
    /**
     * The digits are split off by an underscore, giving usb_30, where a plain camel-to-snake
     * rewrite would give usb30.
     */
    public static final String usb30 = "usb_30";
    public static final String wifiMuMimo = "wifi_mu_mimo";
    public static final String usedAppState = "used_app_state";
    public static final String wirelessRelay = "wireless_relay";

    public static final String wifiScanAndConnect = "wifi_scan_and_connect";
    public static final String replacementAssistant = "replacement_assistant";
    public static final String extendNetwork = "extend_network";
    public static final String miNet = "mi_net";
    public static final String openSsid = "open_ssid";
    public static final String guestWifi = "guest_wifi";
    public static final String categoryViewUltimate = "category_view_ultimate";
    public static final String channelSelect = "channel_select";
    public static final String barcodePlugin = "barcode_plugin";
    public static final String shareFolder = "share_folder";
    public static final String bandSteering = "band_steering";

    public static final String routerCacheClean = "router_cache_clean";
    /**
     * The value keeps routerdisk as one word, so it is not router_disk_scan.
     */
    public static final String routerdiskScan = "routerdisk_scan";
    public static final String fileTunnel = "file_tunnel";
    public static final String remoteUpload = "remote_upload";
    public static final String galleryAlbum = "gallery_album";
    public static final String videoStream = "video_stream";

    public static final String wifiSecurity = "wifi_security";
    public static final String serverDeviceList = "server_device_list";


    public static final String softwareShutdown = "software_shutdown";
    public static final String flashTime = "flash_time";
    public static final String wifiRestartTime = "wifi_restart_time";
    public static final String wifiShutdownWaitTime = "wifi_shutdown_wait_time";
    public static final String securityCenter = "security_center";
    public static final String networkProtect = "network_protect";
    public static final String devOptions = "dev_options";

    public static final String builtinHdd = "builtin_hdd";
    public static final String formatDiskAsync = "format_disk_async"; //异步格式化硬盘

    public static final String multipleTimers = "multiple_timers";
    /**
     * The key whitelist is a single word and is a different string from band_steering_whitelist.
     */
    public static final String whitelist = "whitelist";

}
