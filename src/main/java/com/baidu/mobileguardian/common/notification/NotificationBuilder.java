/*
 * Turns a NotificationInfo into a platform Notification through NotificationCompat.Builder,
 * choosing the builder method by the info's style number. Only build is public; it forwards to the
 * private dispatcher, which picks the basic, empty or progress layout.
 */
package com.baidu.mobileguardian.common.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationCompat;

/**
 * 通知消息构造类
 */
public class NotificationBuilder {
    
    // style: 1 基础通知，2 空白通知，3 进度条通知，其他按基础通知处理
    private static Notification buildNotification(Context ctx, NotificationInfo info) {
        if (info.getStyle() == 1) {
            return buildBasic(ctx, info);
        } else if (info.getStyle() == 2) {
            return buildDefault(ctx, info);
        } else if (info.getStyle() == 3) {
            return buildProgress(ctx, info);
        } 

        // Any style other than 1, 2 or 3, including the default 0 of a new NotificationInfo, falls
        // through to the basic layout.
        return buildBasic(ctx, info);
    }

    /**
     * 构建通知
     *
     * @param ctx
     * @param notificationInfo
     * @return
     */
    public static Notification build(Context ctx, NotificationInfo notificationInfo){
        return buildNotification(ctx, notificationInfo);
    }

    /**
     * 构建基础的通知栏，文字显示Title、Content、Ticker
     *
     * @param ctx
     * @param notificationInfo
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static Notification buildBasic(Context ctx, NotificationInfo notificationInfo) {
        // A fresh builder per call, so no settings carry over between notifications.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

        builder.setSmallIcon(notificationInfo.getSmallIcon());
        // The large icon is optional; it is only set when the info carries a bitmap.
        if (notificationInfo.getLargeIcon() != null) {
            builder.setLargeIcon(notificationInfo.getLargeIcon());
        }

        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setAutoCancel(notificationInfo.isAutoCancel());
        builder.setContentText(notificationInfo.getContentText());
        builder.setContentTitle(notificationInfo.getContentTitle());
        builder.setTicker(notificationInfo.getTicker());
        // The timestamp is the build time, not the info's when value, which NotificationHelper
        // uses as a cancel delay instead.
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(notificationInfo.getContentIntent());

        return builder.build();
    }

    /**
     * 构建带进度条的通知
     *
     * @param ctx
     * @param notificationInfo
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static Notification buildProgress(Context ctx, NotificationInfo notificationInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

        builder.setSmallIcon(notificationInfo.getSmallIcon());
        if (notificationInfo.getLargeIcon() != null) {
            builder.setLargeIcon(notificationInfo.getLargeIcon());
        }

        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setAutoCancel(notificationInfo.isAutoCancel());
        builder.setContentText(notificationInfo.getContentText());
        builder.setContentTitle(notificationInfo.getContentTitle());
        builder.setTicker(notificationInfo.getTicker());
        // Besides the basic fields, this layout adds the content info text and a progress bar.
        builder.setContentInfo(notificationInfo.getContentInfo());
        builder.setWhen(System.currentTimeMillis());
        // Determinate bar: with the defaults progressMax 100 and progress 0 it shows empty, and
        // progress 40 fills 40 of 100.
        builder.setProgress(notificationInfo.getProgressMax(), notificationInfo.getProgress(), false);
        builder.setContentIntent(notificationInfo.getContentIntent());

        return builder.build();
    }

    /**
     * Style 2 returns a notification from a builder with no fields set, ignoring everything in the
     * info.
     */
    private static Notification buildDefault(Context ctx, NotificationInfo notificationInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

        return builder.build();
    }


}
