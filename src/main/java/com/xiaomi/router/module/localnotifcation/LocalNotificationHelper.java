/*
 * Builds and posts local notifications. notifyIfAllowed applies the user's push switch and
 * do-not-disturb window, then calls postNotification. postNotification packs the kind's extras,
 * its type, its channel name and the current router's private id into a broadcast intent fired on
 * tap; LocalNotificationManager and AbsNotification read those keys back. showNotification is a
 * separate path for NotificationSource objects, whose tap starts an activity directly.
 */
package com.xiaomi.router.module.localnotifcation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.personalcenter.NotificationStatusHelper;

import java.util.Calendar;

public class LocalNotificationHelper {
    public static void notifyIfAllowed(Context context, AbsNotification notification) {
        CoreResponseData.NotificationStatus notificationStatus = NotificationStatusHelper.getNotificationStatus();
        // With push disabled nothing is posted at all, not even silently.
        if (!notificationStatus.pushEnabled) {
            return;
        }

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Silent while inside the do-not-disturb period.
        boolean afterStart = hour > notificationStatus.startHour || hour == notificationStatus.startHour && minute > notificationStatus.startMinute;
        boolean beforeEnd = hour < notificationStatus.endHour || hour == notificationStatus.endHour && minute < notificationStatus.endMinute;
        // With start 22:00 and end 07:00, sameDay is false, so 23:15 (afterStart) and 06:30
        // (beforeEnd) are silent and 12:00 is not. With 08:00 to 18:00 both bounds must hold, and
        // equal start and end never silences.
        boolean sameDay = notificationStatus.startHour < notificationStatus.endHour
                || notificationStatus.startHour == notificationStatus.endHour && notificationStatus.startMinute <= notificationStatus.endMinute;
        boolean silent = notificationStatus.dndEnabled
                && (sameDay ? afterStart && beforeEnd : afterStart || beforeEnd);

        // A silent notification is still posted; only its sound is dropped.
        postNotification(context, notification, silent);
    }

    public static void postNotification(Context context, AbsNotification notification, boolean silent) {
        int requestCode = notification.getRequestCode();
        Intent intent = new Intent("com.xiaomi.router.localnotification.RECEIVE_MESSAGE");
        Bundle bundle = notification.getExtras();
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putInt("notification_type", notification.getType());
        bundle.putString("notification_name", notification.getChannelName());
        // The router current at post time is recorded so a later tap can switch back to it after
        // the user changes routers.
        bundle.putString("router_private_id", RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
        intent.putExtras(bundle);
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code, so
        // the tap delivers these newest extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_small_icon);
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getText());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        if (silent) {
            builder.setSound(null);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        Notification notify = builder.build();
        // Reusing a notify id replaces the notification already shown under it.
        nm.notify(notification.getNotifyId(), notify);
    }

    /**
     * Posts a source's title and message; a tap starts the source's own intent. The priority of an
     * AbsNotificationSource is the notify id, so a newer notification of that kind replaces the
     * older one, and a positive timeout removes it after that many milliseconds.
     */
    public static void showNotification(Context context, NotificationSource source) {
        // A source that is not an AbsNotificationSource gets notify id and request code 9999 and
        // no timeout.
        int notifyId = 9999;
        int timeout = -1;
        if (source instanceof AbsNotificationSource) {
            notifyId = ((AbsNotificationSource) source).getPriority();
            timeout = ((AbsNotificationSource) source).getTimeout();
        }
        Intent intent = source.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notify id doubles as the request code, so each id keeps its own pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_small_icon);
        builder.setContentTitle(source.getTitle());
        builder.setContentText(source.getMessage());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        if (timeout > 0) {
            builder.setTimeoutAfter(timeout);
        }
        nm.notify(notifyId, builder.build());
    }
}
