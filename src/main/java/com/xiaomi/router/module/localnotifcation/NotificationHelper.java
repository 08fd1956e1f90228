/*
 * Posts local notifications. notifyWithQuietHours returns early when push is disabled in the
 * stored preferences, and otherwise works out whether the current local time is in the
 * do-not-disturb window. notifyNow posts the result using the notification's priority as its id.
 * buildNotification merges the notification's extras with its type, name and the current router's
 * private id into a broadcast intent with ACTION_RECEIVE; these are the keys the dispatcher and
 * handleClick read. areNotificationsEnabled reports the system permission, by API level.
 */
package com.xiaomi.router.module.localnotifcation;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.personalcenter.NotificationPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class NotificationHelper {

    /**
     * Used for quiet notifications: low importance and no sound.
     */
    public static final String CHANNEL_ID = "com.xiaomi.router_channel";

    /**
     * Used for notifications that ring, at default importance.
     */
    private static final String SOUND_CHANNEL_ID = "com.xiaomi.router_channel_sound";

    public static final String ACTION_RECEIVE
            = "com.xiaomi.router.localnotification.RECEIVE_MESSAGE";

    public static void notifyWithQuietHours(Context context, LocalNotification localNotification) {
        CoreResponseData.NotificationStatus mNotificationStatus
                = NotificationPrefs.getNotificationStatus();
        // When push is off, nothing is posted, not even silently.
        if (!mNotificationStatus.pushEnabled) {
            return;
        }
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        // Quiet only if DND is on and the time is strictly after start and strictly before end;
        // a window that ends earlier than it starts runs over midnight.
        // With start 13:00 and end 14:00, 13:00 and 14:00 ring and 13:01 is silent.
        boolean quiet = mNotificationStatus.dndEnabled;
        boolean afterStart;
        if (hours > mNotificationStatus.startHour
                || (hours == mNotificationStatus.startHour
                && minutes > mNotificationStatus.startMinute)) {
            afterStart = true;
        } else {
            afterStart = false;
        }
        boolean beforeEnd;

        if (hours < mNotificationStatus.endHour
                || (hours == mNotificationStatus.endHour
                && minutes < mNotificationStatus.endMinute)) {
            beforeEnd = true;
        } else {
            beforeEnd = false;
        }
        // With start 22:00 and end 07:00 the window is overnight. At 23:30 afterStart is true, so
        // it is quiet; at 12:00 neither check holds, so it rings. When start equals end, the
        // window is not overnight and both checks can never hold at once, so it never goes quiet.
        boolean overnight = mNotificationStatus.endHour < mNotificationStatus.startHour
                || (mNotificationStatus.endHour == mNotificationStatus.startHour
                && mNotificationStatus.endMinute < mNotificationStatus.startMinute);
        quiet = quiet && (overnight ? (afterStart || beforeEnd) : (afterStart && beforeEnd));

        notifyNow(context, localNotification, quiet);

    }

    public static void notifyNow(Context context, LocalNotification localNotification,
            boolean quiet) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager the notification is dropped.
        if (nm == null) {
            return;
        }
        Notification notification = buildNotification(context, localNotification, quiet);

        nm.notify(localNotification.getPriority(), notification);
    }

    public static Notification buildNotification(Context context,
            LocalNotification localNotification, boolean quiet) {
        final int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        int id = localNotification.getRequestCode();
        Intent intent = new Intent(ACTION_RECEIVE);
        Bundle data = localNotification.getExtras();
        // The base class returns null extras, so an empty bundle is created before the routing
        // keys are added.
        if (data == null) {
            data = new Bundle();
        }
        data.putInt("notification_type", localNotification.getNotificationType());
        data.putString("notification_name", localNotification.getName());
        // The current router's id is stamped into the intent so that a tap after switching routers
        // can switch back to this one.
        data.putString("router_private_id",
                RouterBridge.getInstance().getRouterInfo().routerPrivateId);
        intent.putExtras(data);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, a channel's sound and importance are fixed once it is
            // created. Quiet and ringing notifications therefore use separate channels instead of
            // changing one channel.
            String channelId = quiet ? CHANNEL_ID : SOUND_CHANNEL_ID;
            NotificationChannel channel = new NotificationChannel(channelId, context
                    .getString(R.string.common_app_name),
                    quiet ? NotificationManager.IMPORTANCE_LOW
                            : NotificationManager.IMPORTANCE_DEFAULT);
            if (quiet) {
                channel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            nm.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(localNotification.getTitle())
                    .setContentText(localNotification.getText())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            return builder.build();
        }
        // Before Android O, sound is set on each notification rather than on a channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(localNotification.getTitle());
        builder.setContentText(localNotification.getText());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        if (quiet) {
            builder.setSound(null);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        Notification notification = builder.build();

        return notification;
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Android N and later ask the support library. KitKat through M use reflection on
        // AppOpsManager. Anything older reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat notificationManagerCompat
                    = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isOpNoThrowAllowed(context);
        } else {
            return false;
        }
    }

    /**
     * ---根据反射AppOpsManager的checkOpNoThrow来判断是否有权限
     */
    @TargetApi(19)
    private static boolean isOpNoThrowAllowed(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class appOpsCls = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsCls.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsCls
                    .getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any reflection step fails, notifications are assumed to be allowed.
        return true;
    }
}
