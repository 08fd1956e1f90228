/*
 * Posts the notifications that the antivirus and garbage scans raise when they finish. Each public
 * method builds its text and hands it to show, which makes an intent for the given action, limits
 * it to this package and wraps it in a PendingIntent keyed by the notification id. Only the
 * antivirus notification is rate-limited, by a timestamp kept in the app_notifications
 * preferences.
 */
package com.baidu.mobileguardian.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobileguardian.Constants;
import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.notification.NotificationHelper;
import com.baidu.mobileguardian.common.notification.NotificationInfo;
import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

/**
 * The notifications the scans post when they finish while their screen is not in front.
 */
public class AppNotifications {
    static final String PREFS = "app_notifications";
    static final String KEY_LAST_ANTIVIRUS = "last_antivirus";

    /**
     * Tells that the antivirus scan is over, at most once per interval; false where it was held
     * back.
     */
    public static boolean showAntivirusNotification(long intervalMillis) {
        Context context = ApplicationUtils.getApplicationContext();
        long now = System.currentTimeMillis();
        long last = SharedPrefsManager.getInstance().getLong(context, PREFS, KEY_LAST_ANTIVIRUS, 0L);
        // A stored 0 means it was never shown, so the first call always passes; e.g. with an
        // interval of 3600000 and the last one shown 1000000 ms ago, 1000000 < 3600000, so it is
        // held back.
        if (last > 0 && now - last < intervalMillis) {
            return false;
        }
        // The time is stored before posting, so the interval counts from this attempt.
        SharedPrefsManager.getInstance().putLong(context, PREFS, KEY_LAST_ANTIVIRUS, now);
        show(context, Constants.OP_SCAN_RISK_NOTIFY_ID, Constants.ANTIVIRUS_ACTIVITY_LAUNCH_ACTION,
                context.getString(R.string.security_sdk_antivirus_done));
        return true;
    }

    /**
     * Tells how much trash the garbage scan found.
     */
    public static void showGarbageNotification(long size) {
        Context context = ApplicationUtils.getApplicationContext();
        // The first two parts are joined with no separator to form the size text.
        String[] parts = SizeFormatter.formatParts(size);
        show(context, Constants.OP_SCAN_CLEAR_NOTIFY_ID, Constants.ACTION_GARBAGE_MAIN_ACTIVITY,
                context.getString(R.string.security_sdk_garbage_found, parts[0] + parts[1]));
    }

    private static void show(Context context, int id, String action, String text) {
        Intent intent = new Intent(action);
        // Limits the intent to activities of this app.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationInfo info = new NotificationInfo(id);
        info.setSmallIcon(R.drawable.security_sdk_notify_icon);
        info.setContentTitle(text);
        info.setContentText(text);
        info.setTicker(text);
        info.setAutoCancel(true);
        // Using the id as the request code gives each notification its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
        info.setContentIntent(PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationHelper.show(context, info, true);
    }
}
