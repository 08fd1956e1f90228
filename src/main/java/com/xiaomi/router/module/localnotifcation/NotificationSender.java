/*
 * Sends local notifications only when the user's stored notification status has push enabled.
 * notifyIfAllowed checks whether the current time falls in the do-not-disturb window and passes
 * that result on. postNotification then builds a system notification. Tapping it sends a broadcast
 * that carries the notification's own extras plus its type, its name and the current router's
 * private id. The notification is silent during do-not-disturb and plays the default sound
 * otherwise.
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
import com.xiaomi.router.module.personalcenter.NotificationStatusStore;

import java.util.Calendar;

public class NotificationSender {
    public static void notifyIfAllowed(Context context, LocalNotification notification) {
        CoreResponseData.NotificationStatus status = NotificationStatusStore.getNotificationStatus();

        // With push disabled nothing is posted at all, and no result is reported.
        if (status.pushEnabled) {
            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            // The comparisons are strict, so the exact start and end minutes count as outside the
            // window. For a window of 22:00 to 07:00, 23:15 gives afterStart true, while 22:00
            // itself gives afterStart false and beforeEnd false.
            boolean afterStart = currentHour > status.startHour || (currentHour == status.startHour && currentMinute > status.startMinute);
            boolean beforeEnd = currentHour < status.endHour || (currentHour == status.endHour && currentMinute < status.endMinute);
            // The start and end are compared as minutes since midnight. When they are equal, no
            // minute passes both checks, so do-not-disturb never applies.
            boolean crossesMidnight = status.startHour * 60 + status.startMinute > status.endHour * 60 + status.endMinute;
            // Do-not-disturb only removes the sound; the notification is still posted.
            boolean isInDndTime = status.dndEnabled &&
                    (crossesMidnight ? (afterStart || beforeEnd) : (afterStart && beforeEnd));
            postNotification(context, notification, isInDndTime);
        }
    }


    public static void postNotification(Context context, LocalNotification notification, boolean isInDndTime) {

        int requestCode = notification.getRequestCode();

        Intent intent = new Intent();
        intent.setAction("com.xiaomi.router.localnotification.RECEIVE_MESSAGE");
        Bundle bundle = notification.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // These keys are written after the notification's extras, so they override any entries
        // with the same keys.
        bundle.putInt("notification_type", notification.getNotificationType());
        bundle.putString("notification_name", notification.getName());
        bundle.putString("router_private_id", RouterBridge.getInstance().getCurrentRouter().routerPrivateId);
        intent.putExtras(bundle);

        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so the
        // newest extras are the ones delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getText());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        if (isInDndTime) {
            builder.setSound(null);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // The priority doubles as the notification id, so a post with an equal priority replaces
        // the earlier notification.
        mNotificationManager.notify(notification.getPriority(), builder.build());
    }
}
