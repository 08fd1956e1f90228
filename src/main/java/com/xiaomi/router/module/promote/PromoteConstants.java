/*
 * Holds the intent extra keys shared by PromoteActivity.start and onCreate, and the promotion type
 * strings. It also holds a table that translates server embedded ids into the ids used in tool
 * launch URIs. PromoteActivity reads the KEY_ extras, and PromoteItem uses EMBEDDED_ID_MAP when an
 * action opens an embedded resource or tool.
 */
package com.xiaomi.router.module.promote;

import java.util.HashMap;
import java.util.Map;

public class PromoteConstants {
    /**
     * Each KEY_ value is an extra name; the writer and the reader must use the same key for a
     * value to arrive.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_COLOR_ID = "key_color_id";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_IMAGE_ID = "key_image_id";
    public static final String KEY_TEXT = "key_text";
    public static final String KEY_TIP = "key_tip";
    public static final String KEY_PATH = "key_path";
    public static final String KEY_HEADER = "key_header";

    /**
     * Promotion type values: the activity passes the chosen one to PromoteManager as the load type
     * and to analytics, and skips the list header for WIFI_PASSWORD_SHARED_PUSH and
     * SAFE_MODE_PUSH.
     */
    public static final String WIFI_STATUS = "wifi_status";
    public static final String BOOST_WIFI = "boost_wifi";
    public static final String BACKUP_USBDISK = "backup_usbdisk";
    public static final String BACKUP_USBDISK_PUSH = "backup_usbdisk_push";
    public static final String BACKUP_PHOTO = "backup_photo";
    public static final String BACKUP_PHOTO_PUSH = "backup_photo_push";
    public static final String BACKUP_CAMERA_PUSH = "backup_camera_push";
    public static final String UPLOAD_PUSH = "upload_push";
    public static final String DOWNLOAD_PUSH = "download_push";
    public static final String COPY_MOVE_PUSH = "copy_move_push";
    public static final String TRANSFER_PUSH = "transfer_push";
    public static final String SCHEDULE_WIFI_PUSH = "schedule_wifi_push";
    public static final String SCHEDULE_SHUTDOWN_PUSH = "schedule_shutdown_push";
    public static final String SCHEDULE_REBOOT_PUSH = "schedule_reboot_push";
    public static final String UPDATE_ROUTER_PUSH = "update_router_push";
    public static final String WIFI_PASSWORD_SHARED_PUSH = "wifi_password_shared_push";
    public static final String ROUTER_CACHE_CLEAN = "router_cache_clean";
    public static final String VIRUS_DEVICE_PUSH = "virus_device_push";
    public static final String DNS_PROTECT_PUSH = "dns_protect_push";
    public static final String SCAN_KILL_VIRUS = "scan_kill_virus";
    public static final String SAFE_MODE_PUSH = "safe_mode_push";

    /**
     * Filled by an instance initializer on an anonymous HashMap subclass. Looking up an id that is
     * not listed returns null, which launchTool then writes as the text null. Example: embedded id
     * boost_wifi becomes channel_select in the launch URI.
     */
    public static final Map<String, String> EMBEDDED_ID_MAP = new HashMap<String, String>() {
        // Declared because HashMap is Serializable, which makes this anonymous subclass a new
        // serializable class.
        private static final long serialVersionUID = 1300999823119400621L;

        {
            put("weekly_stats", "week_report");
            put("qos", "qos");
            put("update_router", "update_assistant");
            put("schedule_wifi", "wifi_timer");
            put("schedule_reboot", "reboot_timer");
            put("schedule_shutdown", "shutdown_timer");
            put("boost_wifi", "channel_select");
            put("network_optimize", "network_optimize");
            put("block_list", "blockDeviceWifi");
            put("backup_photo", "backup_media");
            put("disk_statistics", "disk_space_statistics");
            put("share_router",  "router_invitation");
            put("backup_usbdisk", "diskbackup");
            put("search", "resource_search");
            put("guest_wifi", "guest_wifi");
            put("guest_wifi_rent", "guest_wifi_rent");
            put("tool_security_center", "tool_security_center");
            put("migrate_assistant", "migrate_assistant");
        }
    };
}
