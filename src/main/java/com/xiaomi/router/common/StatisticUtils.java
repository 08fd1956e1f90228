/*
 * Routes usage events to a replaceable StatisticUtils instance whose do methods do the recording.
 * The base class's do methods are empty, so events go nowhere until setInstance installs a
 * subclass. Each static record method first checks the event against restrictedEvents and returns
 * early when GlobalData.experienceImprove is off, so those events pass only with that switch on.
 * Events outside the set always reach the instance.
 */
package com.xiaomi.router.common;

import android.content.Context;

import com.xiaomi.router.application.GlobalData;

import java.util.HashSet;

public class StatisticUtils {

    /**
     * Replaces the shared instance for every later call. With null, any record call that passes
     * the filter throws NullPointerException.
     */
    public static void setInstance(StatisticUtils h) {
        instance = h;
    }

    /**
     * Starts as a base StatisticUtils that records nothing.
     */
    public static StatisticUtils getInstance() {
        return instance;
    }

    /**
     * Example: with experienceImprove off, "file_copy_count" returns here, while an event outside
     * the set reaches doRecordEvent. context and sync are passed through unchanged.
     */
    public static void recordEvent(Context context, boolean sync, String event) {
        if (!GlobalData.experienceImprove && restrictedEvents.contains(event)) {
            return;
        }
        getInstance().doRecordEvent(context, sync, event);
    }

    /**
     * Same filter as recordEvent; value travels with the event unchanged.
     */
    public static void recordEventWithValue(Context context, boolean sync, String event, int value) {
        if (!GlobalData.experienceImprove && restrictedEvents.contains(event)) {
            return;
        }
        getInstance().doRecordEventWithValue(context, sync, event, value);
    }

    /**
     * Same filter; tag and set are handed to the instance as given.
     */
    public static void recordEventWithExtras(Context context, boolean sync, String event, String tag, String set) {
        if (!GlobalData.experienceImprove && restrictedEvents.contains(event)) {
            return;
        }
        getInstance().doRecordEventWithExtras(context, sync, event, tag, set);
    }

    /**
     * Uses the application object from GlobalData as the context; recordEvent then applies the
     * same filter again.
     */
    public static void recordGlobalEvent(boolean sync, String event) {
        if (!GlobalData.experienceImprove && restrictedEvents.contains(event)) {
            return;
        }
        recordEvent(GlobalData.getApp(), sync, event);
    }

    /**
     * Hook for subclasses. Empty here, like the other two do methods, so the base instance records
     * nothing.
     */
    protected void doRecordEvent(Context context, boolean sync, String event) {
    }

    protected void doRecordEventWithValue(Context context, boolean sync, String event, int value) {
    }

    protected void doRecordEventWithExtras(Context context, boolean sync, String event, String tag, String set) {
    }

    /**
     * The event names are protected so subclasses can use them; all 38 are put into
     * restrictedEvents.
     */
    protected static final String STAT_NETWORK_TRAFFIC = "network_traffic";
    protected static final String STAT_NETWORK_MAX_TRAFFIC_INTERNAL = "network_max_traffic_internal";
    protected static final String STAT_NETWORK_MAX_TRAFFIC_EXTERNAL = "network_max_traffic_external";
    protected static final String STAT_NETWORK_TRAFFIC_10MIN = "network_traffic_10min";
    protected static final String STAT_NETWORK_MAX_MAC = "network_max_mac";
    protected static final String STAT_NETWORK_DEVICE_STATION = "network_device_station";
    protected static final String STAT_FILE_STORAGE_PERCENT = "file_storage_percent";

    protected static final String STAT_FILE_UPLOAD_COUNT = "file_upload_count";
    protected static final String STAT_FILE_PASTE_COUNT = "file_paste_count";
    protected static final String STAT_FILE_PASTE_SUCCESS_COUNT = "file_paste_success_count";
    protected static final String STAT_FILE_PASTE_ERROR_COUNT = "file_paste_error_count";
    protected static final String STAT_FILE_DELETE_COUNT = "file_delete_count";
    protected static final String STAT_FILE_DOWNLOAD_COUNT = "file_download_count";
    protected static final String STAT_FILE_COPY_COUNT = "file_copy_count";
    protected static final String STAT_FILE_CUT_COUNT = "file_cut_count";
    protected static final String STAT_DATACENTER_API_DURATION = "datacenter_api_duration";

    protected static final String STAT_FILE_UPLOAD_ALBUM_SHARED = "file_upload_album_shared";
    protected static final String STAT_FILE_UPLOAD_VIDEO_SHARED = "file_upload_video_shared";
    protected static final String STAT_FILE_UPLOAD_OTHERS_SHARED = "file_upload_others_shared";
    protected static final String STAT_FILE_UPLOAD_ALBUM_PRIVACY = "file_upload_album_privacy";
    protected static final String STAT_FILE_UPLOAD_VIDEO_PRIVACY = "file_upload_video_privacy";
    protected static final String STAT_FILE_UPLOAD_OTHERS_PRIVACY = "file_upload_others_privacy";
    protected static final String STAT_FILE_UPLOAD_ALBUM_U = "file_upload_album_u";
    protected static final String STAT_FILE_UPLOAD_VIDEO_U = "file_upload_video_u";
    protected static final String STAT_FILE_UPLOAD_OTHERS_U = "file_upload_others_u";
    protected static final String STAT_FILE_UPLOAD_SHARED = "file_upload_shared";
    protected static final String STAT_FILE_UPLOAD_PRIVACY = "file_upload_privacy";
    protected static final String STAT_FILE_UPLOAD_U = "file_upload_u";

    protected static final String STAT_MOBILEBACKUP_BACKUP_DIRNUMBER = "mobilebackup_backup_dirnumber";
    protected static final String STAT_MOBILEBACKUP_BACKUP_PHOTONUM = "mobilebackup_backup_photonum";
    protected static final String STAT_MOBILEBACKUP_BACKUP_VIDEONUM = "mobilebackup_backup_videonum";
    protected static final String STAT_MOBILEBACKUP_BACKUP_AUTO = "mobilebackup_backup_auto";
    protected static final String STAT_MOBILEBACKUP_BACKUP_PHONENUM = "mobilebackup_backup_phonenum";

    protected static final String STAT_WEEKREPORT_FEEDSCLICK = "other_weekreport_feedsclick";
    protected static final String STAT_WEEKREPORT_SHARE = "other_weekreport_share";
    protected static final String STAT_WEEKREPORT_SHAREREFLUX = "other_weekreport_sharereflux";

    protected static final String STAT_DOWNLOAD_KEYWORD = "download_keyword";
    protected static final String STAT_DOWNLOAD_SUCCESS = "download_success";

    /**
     * Static fields initialise in order, so instance exists before restrictedEvents is built; the
     * name constants are compile-time constants and are ready before either.
     */
    protected static StatisticUtils instance = new StatisticUtils();
    // events that are only recorded when GlobalData.experienceImprove is set
    public static HashSet<String> restrictedEvents = buildRestrictedEvents();

    /**
     * Built once at class load. The resulting set is public and mutable, so names added or removed
     * at runtime change the filtering for every record call.
     */
    private static HashSet<String> buildRestrictedEvents() {
        HashSet<String> events = new HashSet<String>();

        events.add(STAT_NETWORK_TRAFFIC);
        events.add(STAT_NETWORK_MAX_TRAFFIC_INTERNAL);
        events.add(STAT_NETWORK_MAX_TRAFFIC_EXTERNAL);
        events.add(STAT_NETWORK_TRAFFIC_10MIN);
        events.add(STAT_NETWORK_MAX_MAC);
        events.add(STAT_NETWORK_DEVICE_STATION);
        events.add(STAT_FILE_STORAGE_PERCENT);

        events.add(STAT_FILE_UPLOAD_COUNT);
        events.add(STAT_FILE_PASTE_COUNT);
        events.add(STAT_FILE_PASTE_SUCCESS_COUNT);
        events.add(STAT_FILE_PASTE_ERROR_COUNT);
        events.add(STAT_FILE_DELETE_COUNT);
        events.add(STAT_FILE_DOWNLOAD_COUNT);
        events.add(STAT_FILE_COPY_COUNT);
        events.add(STAT_FILE_CUT_COUNT);
        events.add(STAT_DATACENTER_API_DURATION);

        events.add(STAT_FILE_UPLOAD_ALBUM_SHARED);
        events.add(STAT_FILE_UPLOAD_VIDEO_SHARED);
        events.add(STAT_FILE_UPLOAD_OTHERS_SHARED);
        events.add(STAT_FILE_UPLOAD_ALBUM_PRIVACY);
        events.add(STAT_FILE_UPLOAD_VIDEO_PRIVACY);
        events.add(STAT_FILE_UPLOAD_OTHERS_PRIVACY);
        events.add(STAT_FILE_UPLOAD_ALBUM_U);
        events.add(STAT_FILE_UPLOAD_VIDEO_U);
        events.add(STAT_FILE_UPLOAD_OTHERS_U);
        events.add(STAT_FILE_UPLOAD_SHARED);
        events.add(STAT_FILE_UPLOAD_PRIVACY);
        events.add(STAT_FILE_UPLOAD_U);

        events.add(STAT_MOBILEBACKUP_BACKUP_DIRNUMBER);
        events.add(STAT_MOBILEBACKUP_BACKUP_PHOTONUM);
        events.add(STAT_MOBILEBACKUP_BACKUP_VIDEONUM);
        events.add(STAT_MOBILEBACKUP_BACKUP_AUTO);
        events.add(STAT_MOBILEBACKUP_BACKUP_PHONENUM);

        events.add(STAT_WEEKREPORT_FEEDSCLICK);
        events.add(STAT_WEEKREPORT_SHARE);
        events.add(STAT_WEEKREPORT_SHAREREFLUX);

        events.add(STAT_DOWNLOAD_KEYWORD);
        events.add(STAT_DOWNLOAD_SUCCESS);

        return events;
    }

}
