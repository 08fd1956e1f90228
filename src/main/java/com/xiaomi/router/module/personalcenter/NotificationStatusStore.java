/*
 * Keeps the notification settings as one Gson-serialized JSON string under a single preference key
 * and reads them back the same way. getNotificationStatus substitutes a freshly built default
 * whenever nothing usable is stored, so it never returns null.
 */
package com.xiaomi.router.module.personalcenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

public class NotificationStatusStore {

    public static CoreResponseData.NotificationStatus getNotificationStatus() {
        CoreResponseData.NotificationStatus status = loadNotificationStatus();
        if (status == null) {
            status = defaultNotificationStatus();
        }
        return status;
    }

    /**
     * Push is on and do-not-disturb is off, with a quiet window from 23:00 to 08:00 that crosses
     * midnight.
     */
    public static CoreResponseData.NotificationStatus defaultNotificationStatus() {
        CoreResponseData.NotificationStatus status = new CoreResponseData.NotificationStatus();
        status.pushEnabled = true;
        status.dndEnabled = false;
        status.startHour = 23;
        status.startMinute = 0;
        status.endHour = 8;
        status.endMinute = 0;
        return status;
    }

    public static CoreResponseData.NotificationStatus loadNotificationStatus() {
        String json = PreferenceUtil.getString(XMRouterApplication.appContext, "pref_notification_status", null);
        CoreResponseData.NotificationStatus status = null;
        // A missing or empty string and any parse exception both leave the result null, so the
        // caller supplies the fallback.
        if (!TextUtils.isEmpty(json)) {
            try {
                status = new Gson().fromJson(json, CoreResponseData.NotificationStatus.class);
            } catch (Exception e) {
                // ignored
            }
        }
        return status;
    }

    public static void saveNotificationStatus(CoreResponseData.NotificationStatus status) {
        // This overwrites whatever was stored before.
        PreferenceUtil.putString(XMRouterApplication.appContext, "pref_notification_status", new Gson().toJson(status));
    }
}
