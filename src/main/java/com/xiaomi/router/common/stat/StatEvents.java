/*
 * String constants meant as the key argument of the StatReporter log methods and the
 * StatLogUploader report methods. They only name events. Nothing here records or sends anything.
 * The values go as they are into stored preference keys and into the uploaded JSON, so changing a
 * value separates new records from data already stored or collected under the old text.
 */
package com.xiaomi.router.common.stat;

public class StatEvents {

    public static final String BUY_FROM_MI_HOME = "buy_from_mi_home";
    /**
     * A String.format pattern with one string slot and two integer slots; formatting it with "x",
     * 3 and 7 gives business-x-3-7.
     */
    public static final String BUSINESS_FORMAT = "business-%s-%d-%d";
    public static final String BUSINESS_GUIDE_TRIGGERED = "business-guide-triggered";

    public static final String ID_FOR_VENDOR_MISSING = "idForVendor_mising";
    public static final String GEL_USE_APP = "gel_use_app";

    public static final String GAME_INSTALLED = "game_installed";
    public static final String GAME_DOWNLOAD_DONE = "game_download_done";
    public static final String GAME_DOWNLOAD_START = "game_download_start";

    /**
     * DIRECTORY, PHOTO and MOVIE are plain category words rather than event-style keys with
     * underscores.
     */
    public static final String DIRECTORY = "directory";
    public static final String PHOTO = "photo";
    public static final String MOVIE = "movie";

    public static final String FILE_ALBUM_PIC_CLICK = "file_albumView_picclick";
    public static final String FILE_ALBUM_VID_CLICK = "file_albumView_vidclick";
    public static final String FILE_VIDEO_VID_CLICK = "file_videoView_vidclick";

    public static final String EMPTY = "";

    public static final String FILE_DOWNLOAD_COUNT = "file_download_count";
    public static final String FILE_DELETE_COUNT = "file_delete_count";

    public static final String DOWNLOAD_FILE_DOWNLOAD_COUNT = "download_file_download_count";


    /**
     * These six upload keys cross album, video and others with shared and privacy; the _u group
     * below repeats the same three kinds.
     */
    public static final String FILE_UPLOAD_ALBUM_SHARED = "file_upload_album_shared";
    public static final String FILE_UPLOAD_VIDEO_SHARED = "file_upload_video_shared";
    public static final String FILE_UPLOAD_OTHERS_SHARED = "file_upload_others_shared";
    public static final String FILE_UPLOAD_ALBUM_PRIVACY = "file_upload_album_privacy";
    public static final String FILE_UPLOAD_VIDEO_PRIVACY = "file_upload_video_privacy";
    public static final String FILE_UPLOAD_OTHERS_PRIVACY = "file_upload_others_privacy";

    public static final String FILE_UPLOAD_ALBUM_U = "file_upload_album_u";
    public static final String FILE_UPLOAD_VIDEO_U = "file_upload_video_u";
    public static final String FILE_UPLOAD_OTHERS_U = "file_upload_others_u";

    public static final String MOBILEBACKUP_WELCOME_DISPLAY = "mobilebackup_welcome_display";
    public static final String MOBILEBACKUP_WELCOME_SKIP = "mobilebackup_welcome_skip";
    public static final String MOBILEBACKUP_WELCOME_GO = "mobilebackup_welcome_go";

    public static final String MOBILEBACKUP_STATUS_AUTO = "mobilebackup_status_auto";

    public static final String MOBILEBACKUP_BACKUP_CHANGEDIR = "mobilebackup_backup_changedir";
    public static final String MOBILEBACKUP_BACKUP_DIRNUMBER = "mobilebackup_backup_dirnumber";
    public static final String MOBILEBACKUP_BACKUP_PHOTONUM = "mobilebackup_backup_photonum";
    public static final String MOBILEBACKUP_BACKUP_VIDEONUM = "mobilebackup_backup_videonum";
    public static final String MOBILEBACKUP_BACKUP_AUTO = "mobilebackup_backup_auto";

    /**
     * Several UI values end in _2 while their constant names don't, so the constant name alone
     * doesn't show the key text that is stored or reported.
     */
    public static final String UI_FILE_TAB = "ui_file_tab_2";
    public static final String UI_FILE_NEWFOLDER = "ui_file_newfolder";

    public static final String UI_TAB = "ui_tab_2";
    public static final String UI_DEVICE_USER = "ui_device_user_2";

    public static final String UI_TOOL_SHARE_USER = "ui_tool_share_user_2";
    public static final String UI_TOOL_REPORT_USER = "ui_tool_report_user_2";
    public static final String UI_TOOL_DISK_BACKUP = "ui_tool_disk_backup_2";
    public static final String UI_TOOL_UPGRADE = "ui_tool_upgrade_2";
    public static final String UI_TOOL_WIFI_OPT = "ui_tool_wifi_opt_2";


    public static final String UI_NEW_SEARCH = "ui_new_search_2";
    public static final String UI_PLUGIN = "ui_plugin_2";

}
