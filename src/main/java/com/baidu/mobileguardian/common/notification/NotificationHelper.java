/*
 * Entry points for showing and cancelling notifications: show builds the Notification, wraps it
 * with its id and queue settings, and hands it to the shared NotificationQueue.
 */
package com.baidu.mobileguardian.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * notification帮助类
 */
public class NotificationHelper {

    /**
     * 某些时候可能需要使用通知投递队列一下，以便根据用户状态（夜间等）做相对应的不能过于频繁打扰用户的通知消息管理
     * @param ctx
     * @param notificationInfo
     * @param enqueue
     */
    public static void show(Context ctx, NotificationInfo notificationInfo, boolean enqueue) {
        Notification notification = NotificationBuilder.build(ctx, notificationInfo);
        
        NotificationWrapper notificationWrapper = new NotificationWrapper(notificationInfo.getNotificationId(), notification);
        notificationWrapper.type = notificationInfo.getWrapperType();
        // The info's when value becomes the delay after which the queue schedules a cancel; 0 or
        // less means no automatic cancel.
        notificationWrapper.cancelAfter = notificationInfo.getWhen();
        // true shows the notification at once; false sends it through the queue's day and night
        // timing rules.
        NotificationQueue.getInstance(ctx).enqueue(notificationWrapper, enqueue);
    }

    /**
     * 关闭通知栏消息通知
     * @param ctx
     * @param notificationId
     */
    public static void cancelNotification(Context ctx, int notificationId){
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
