/*
 * Runnable that cancels notification id through NotificationHelper with the queue's application
 * context; NotificationQueue schedules it after an immediate display.
 */
package com.baidu.mobileguardian.common.notification;

/**
 * 延迟一段时间后把该提示信息清除
 */
class CancelNotificationTask implements Runnable {
    final int id;
    final NotificationQueue queue;

    CancelNotificationTask(NotificationQueue queue, int id) {
        this.queue = queue;
        this.id = id;
    }
    
    @Override
    public void run() {
        NotificationHelper.cancelNotification(queue.appContext, id);

    }
}
