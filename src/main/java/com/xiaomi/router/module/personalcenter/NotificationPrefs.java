/*
 * Persists the notification settings object as a single JSON string in preferences and rebuilds it
 * on read. getNotificationStatus tries the cached copy first. When nothing usable is stored, it
 * falls back to a freshly built default with push on, do-not-disturb off and a 23:00 to 08:00
 * quiet window. saveNotificationStatus writes the whole object back, replacing whatever was
 * cached.
 */
package com.xiaomi.router.module.personalcenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

public class NotificationPrefs {

    public static final String startHourKey = "key_start_hour";
    public static final String startMinuteKey = "key_start_minute";
    public static final String endHourKey = "key_end_hour";
    public static final String endMinuteKey = "key_end_minute";

    private static final String notificationKey = "pref_notification_status";

    /**
     * The defaults describe an overnight window, start 23:00 and end 08:00, so the end time is
     * earlier in the day than the start time.
     */
    private static final int DEFAULT_START_HOUR = 23;
    private static final int DEFAULT_START_MINUTE = 0;
    private static final int DEFAULT_END_HOUR = 8;
    private static final int DEFAULT_END_MINUTE = 0;

    public static CoreResponseData.NotificationStatus getNotificationStatus() {
        CoreResponseData.NotificationStatus status = NotificationPrefs.loadCachedStatus();
        if (status == null) {
            // A new default object is built on each call, so a caller may modify the returned
            // object without affecting later defaults.
            status = defaultNotificationStatus();
        }
        return status;
    }

    public static CoreResponseData.NotificationStatus defaultNotificationStatus() {
        CoreResponseData.NotificationStatus status = new CoreResponseData.NotificationStatus();
        status.pushEnabled = true;
        status.dndEnabled = false;
        status.startHour = DEFAULT_START_HOUR;
        status.startMinute = DEFAULT_START_MINUTE;
        status.endHour = DEFAULT_END_HOUR;
        status.endMinute = DEFAULT_END_MINUTE;
        return status;
    }

    public static CoreResponseData.NotificationStatus loadCachedStatus() {
        String statusJson = PreferenceUtil.getString3(XMRouterApplication.sContext, notificationKey, null);

        // A missing key (read with a null default) and an empty string both count as nothing
        // cached.
        if (TextUtils.isEmpty(statusJson)) {
            return null;
        }

        try {
            return new Gson().fromJson(statusJson, CoreResponseData.NotificationStatus.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveNotificationStatus(CoreResponseData.NotificationStatus status) {
        // The whole object is serialized in one write; no single field can be updated on its own.
        PreferenceUtil.putString2(XMRouterApplication.sContext, notificationKey,
                new Gson().toJson(status));
    }
}
