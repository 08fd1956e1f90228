/*
 * Stores the notification settings (push switch and do-not-disturb window) as a Gson-serialized
 * JSON string under one app preference key, and reads them back. getNotificationStatus falls back
 * to a fresh default object when nothing is stored or the stored text fails to parse.
 */
package com.xiaomi.router.module.personalcenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.model.CoreResponseData.NotificationStatus;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

public class NotificationStatusHelper {
    public static NotificationStatus getNotificationStatus() {
        NotificationStatus status = loadNotificationStatus();
        if (status == null) {
            status = getDefaultNotificationStatus();
        }
        return status;
    }

    /**
     * Builds a new object on each call: push on, do-not-disturb off, with a window from 23:00 to
     * 08:00 that crosses midnight.
     */
    public static NotificationStatus getDefaultNotificationStatus() {
        NotificationStatus status = new NotificationStatus();
        status.pushEnabled = true;
        status.dndEnabled = false;
        status.startHour = 23;
        status.startMinute = 0;
        status.endHour = 8;
        status.endMinute = 0;
        return status;
    }

    public static NotificationStatus loadNotificationStatus() {
        String statusJson = PreferenceUtil.getString(XMRouterApplication.appContext, "pref_notification_status", null);
        NotificationStatus status = null;
        // A null or empty preference skips parsing and returns null.
        if (!TextUtils.isEmpty(statusJson)) {
            try {
                // A malformed JSON string throws here and is swallowed, so the caller sees null
                // and uses the defaults instead.
                status = new Gson().fromJson(statusJson, NotificationStatus.class);
            } catch (Exception e) {
                // ignore
            }
        }
        return status;
    }

    public static void saveNotificationStatus(NotificationStatus status) {
        // Overwrites the same key that loadNotificationStatus reads.
        PreferenceUtil.putString(XMRouterApplication.appContext, "pref_notification_status",
                new Gson().toJson(status));
    }
}
