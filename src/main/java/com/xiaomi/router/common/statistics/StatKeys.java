/*
 * Holds fixed string keys, none of which contains whitespace or a colon. That matters when they
 * are used as actions in StatLogger. Its stored preference keys are split on whitespace and must
 * give exactly three parts. Its string records are split on a colon and must give exactly two
 * parts. A key that broke either rule would be stored but never uploaded.
 */
package com.xiaomi.router.common.statistics;

public class StatKeys {
    /**
     * The stored text is what gets counted, so changing any value here starts a separate counter
     * instead of continuing the old one.
     */
    public final static String UI_FILE_TAB = "ui_file_tab_2";
    public final static String UI_FILE_NEW_FOLDER = "ui_file_newfolder";
    public final static String UI_TAB = "ui_tab_2";
    public final static String UI_TOOL_SHARE_USER = "ui_tool_share_user_2";
    public final static String UI_DEVICE_USER = "ui_device_user_2";

    public final static String UI_TOOL_WIFI_OPT = "ui_tool_wifi_opt_2";
    public final static String UI_TOOL_DISK_BACKUP = "ui_tool_disk_backup_2";
    public final static String UI_TOOL_REPORT_USER = "ui_tool_report_user_2";
    public final static String UI_TOOL_UPGRADE = "ui_tool_upgrade_2";
    public final static String UI_NEW_SEARCH = "ui_new_search_2";

    public final static String UI_PLUGIN = "ui_plugin_2";
    public final static String GAME_DOWNLOAD_START = "game_download_start";
    public final static String GAME_DOWNLOAD_DONE = "game_download_done";
    public final static String GAME_INSTALLED = "game_installed";

    public final static String DIRECTORY = "directory";
    public final static String PHOTO = "photo";
    public final static String MOVIE = "movie";

    public final static String FILE_ALBUM_VIEW_PIC_CLICK = "file_albumView_picclick";
    public final static String FILE_ALBUM_VIEW_VID_CLICK = "file_albumView_vidclick";
    public final static String FILE_VIDEO_VIEW_VID_CLICK = "file_videoView_vidclick";

    /**
     * A format string taking one string and two integers: String.format(BUSINESS_FORMAT, "guide",
     * 1, 2) gives "business-guide-1-2", and a non-integral argument for %d makes String.format
     * throw IllegalFormatConversionException.
     */
    public final static String BUSINESS_FORMAT = "business-%s-%d-%d";
    public final static String BUSINESS_GUIDE_TRIGGERED = "business-guide-triggered";
    public final static String BUY_FROM_MI_HOME = "buy_from_mi_home";
    public final static String ID_FOR_VENDOR_MISSING = "idForVendor_mising";
    public final static String GEL_USE_APP = "gel_use_app";
    /**
     * Contains a dot but no whitespace or colon, so it still parses as a single key segment.
     */
    public final static String GEL_USE_2_0 = "gel_use_2.0";

    /**
     * If passed to record, each of these becomes a counter that is incremented per call and
     * removed by each uploadPending pass that sends something.
     */
    public final static String FILE_DOWNLOAD_COUNT = "file_download_count";
    public final static String FILE_DELETE_COUNT = "file_delete_count";
    public final static String DOWNLOAD_FILE_DOWNLOAD_COUNT = "download_file_download_count";

    public final static String FILE_UPLOAD_ALBUM_SHARED = "file_upload_album_shared";
    public final static String FILE_UPLOAD_VIDEO_SHARED = "file_upload_video_shared";
    public final static String FILE_UPLOAD_OTHERS_SHARED = "file_upload_others_shared";
    public final static String FILE_UPLOAD_ALBUM_PRIVACY = "file_upload_album_privacy";
    public final static String FILE_UPLOAD_VIDEO_PRIVACY = "file_upload_video_privacy";
    public final static String FILE_UPLOAD_OTHERS_PRIVACY = "file_upload_others_privacy";
    public final static String FILE_UPLOAD_ALBUM_U = "file_upload_album_u";
    public final static String FILE_UPLOAD_VIDEO_U = "file_upload_video_u";
    public final static String FILE_UPLOAD_OTHERS_U = "file_upload_others_u";

    public final static String MOBILE_BACKUP_WELCOME_DISPLAY = "mobilebackup_welcome_display";//欢迎页显示次数
    public final static String MOBILE_BACKUP_WELCOME_SKIP = "mobilebackup_welcome_skip";//欢迎页跳过次数
    public final static String MOBILE_BACKUP_WELCOME_GO = "mobilebackup_welcome_go";
    public final static String MOBILE_BACKUP_STATUS_AUTO = "mobilebackup_status_auto";
    public final static String MOBILE_BACKUP_CHANGE_DIR = "mobilebackup_backup_changedir";
    public final static String MOBILE_BACKUP_DIR_NUMBER = "mobilebackup_backup_dirnumber";
    public final static String MOBILE_BACKUP_PHOTO_NUM = "mobilebackup_backup_photonum";
    public final static String MOBILE_BACKUP_VIDEO_NUM = "mobilebackup_backup_videonum";
    public final static String MOBILE_BACKUP_AUTO = "mobilebackup_backup_auto";

}
