/*
 * Runnable that cancels notification id through NotificationHelper with the queue's application
 * context; NotificationQueue schedules it after its timed display path.
 */
package com.baidu.mobileguardian.common.notification;

/**
 * 展示一段时间后把该提示信息清除
 */
class CancelNotificationLaterTask implements Runnable {
    final int id;
    final NotificationQueue queue;

    CancelNotificationLaterTask(NotificationQueue queue, int id) {
        this.queue = queue;
        this.id = id;
    }

    @Override
    public void run() {
       NotificationHelper.cancelNotification(queue.appContext, id);
    }
}
