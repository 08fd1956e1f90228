/*
 * Builds and posts status-bar notifications that open an activity when tapped and clear themselves
 * after the tap. Every show variant ends in showNotificationWithIcon. The Preference variants
 * first turn the stored notification setting and the phone's ringer mode into sound and vibrate
 * flags, and post nothing when the setting is off. Sound, vibration and the LED are added only
 * when more than 5000 ms have passed since the last notification that got them, tracked in the
 * static lastNotifyTime, so quick bursts post quietly.
 */
package com.xiaomi.router.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.xiaomi.router.R;

public class NotificationUtils {
    /**
     * Time in ms of the last notification allowed to alert. It starts at 0, so the first
     * notification always alerts.
     */
    private static long lastNotifyTime = 0;

    public static void showNotification(Intent intent, Context context,
            CharSequence tickerText, CharSequence titleText,
            CharSequence contentText, boolean playSound,
            boolean playVibrate, int notificationId) {

        showNotificationWithIcon(intent, context, tickerText, titleText, contentText, playSound, playVibrate, notificationId, R.drawable.lz_notification_icon_xiaozhi);
    }

    /** Without sound or vibration. */
    public static void showNotification(Intent intent, Context context,
            CharSequence tickerText, CharSequence titleText,
            CharSequence contentText, int notificationId) {
        showNotification(intent, context, tickerText, titleText, contentText, false, false, notificationId);
    }

    /**
     * A notification that is shown again with each step of a long task, under the same id, so
     * the newest text replaces the one before.
     */
    public static void showProgressNotification(Intent intent, Context context,
            CharSequence tickerText, CharSequence titleText,
            CharSequence contentText, boolean playSound,
            boolean playVibrate, int notificationId) {
        // Adds nothing beyond showNotification; the replacing comes from reusing notificationId.
        showNotification(intent, context, tickerText, titleText, contentText, playSound, playVibrate, notificationId);
    }

    public static void showNotificationWithIcon(Intent intent, Context context,
            CharSequence tickerText, CharSequence titleText,
            CharSequence contentText, boolean playSound,
            boolean playVibrate, int notificationId, int iconId) {

        // Request code 0 with FLAG_UPDATE_CURRENT: intents that compare equal share one
        // PendingIntent, so the newest call's extras replace those of notifications still showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(iconId, tickerText,
                System.currentTimeMillis());
        notification.setLatestEventInfo(context,
                titleText, contentText, pendingIntent);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        long now = System.currentTimeMillis();
        // Example: calls 0 s, 3 s and 7 s after a first alert. The 0 s call alerts, the 3 s call
        // is silent (3000 ms), and the 7 s call alerts because 7000 > 5000. Silent calls leave
        // lastNotifyTime unchanged.
        if (now - lastNotifyTime > 5000) {
            if (playSound) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (playVibrate) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // A green ARGB colour, lit for 7 ms, then dark for 15000 ms.
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 7;
            notification.ledOffMS = 15000;
            lastNotifyTime = now;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify with an id that is already showing replaces that notification.
        notificationManager.notify(notificationId, notification);
    }

    public static void showPreferenceNotification(Intent intent, Context context,
                                       CharSequence tickerText, CharSequence titleText,
                                       CharSequence contentText, int notificationId) {
        showPreferenceNotificationWithIcon(intent, context, tickerText, titleText, contentText, notificationId, R.drawable.lz_notification_icon_xiaozhi);
    }

    /**
     * 按通知设置和手机铃声模式来通知
     */
    public static void showPreferenceNotificationWithIcon(Intent intent, Context context,
                                       CharSequence tickerText, CharSequence titleText,
                                       CharSequence contentText, int notificationId, int iconId) {
        boolean bVibrate = false;
        boolean bSound = false;

        // The stored value is compared with display strings from the notification_entries array.
        // null or an unmatched value ends in the branch that posts with neither sound nor
        // vibration.
        final String notificationSetting = PreferenceUtils.getString2(context, "pref_notification_setting", null);
        final String[] entries = context.getResources().getStringArray(R.array.notification_entries);
        AudioManager audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // entries[0] means off: nothing is posted.
        if(TextUtils.equals(notificationSetting, entries[0])){
            // off
        }
        else{
            int ringMode = audioManager.getRingerMode();
            // A silent ringer still posts the notification, but with both flags false.
            if(AudioManager.RINGER_MODE_SILENT==ringMode){
                // do nothing even if the notification mode is set to play sound or vibrate
            }
            else{
                // entries[2], [3] and [4] choose sound, vibrate, or both; entries[1] and any other
                // value choose neither.
                if(TextUtils.equals(notificationSetting, entries[2])){
                    // 响铃
                    bSound = true;
                }
                else if(TextUtils.equals(notificationSetting, entries[3])){
                    // 震动
                    bVibrate = true;
                }
                else if(TextUtils.equals(notificationSetting, entries[4])){
                    // 震动和响铃
                    bVibrate = true;
                    bSound = true;
                }
                else{
                    // 其他设置
                    bVibrate = false;
                    bSound = false;
                }

                // further adjust setting according to mobile ring mode
                if(AudioManager.RINGER_MODE_VIBRATE==ringMode){
                    // Vibrate mode drops sound, so entries[4] gives vibration only. Any mode other
                    // than normal or vibrate drops vibration instead.
                    bSound = false;
                }
                else if(AudioManager.RINGER_MODE_NORMAL!=ringMode && AudioManager.RINGER_MODE_VIBRATE!=ringMode){
                    // other ringer modes
                    bVibrate = false;
                }
            }

            // Still subject to the 5000 ms quiet window in showNotificationWithIcon.
            showNotificationWithIcon(intent, context, tickerText, titleText, contentText, bSound, bVibrate, notificationId, iconId);
        }
    }

}
