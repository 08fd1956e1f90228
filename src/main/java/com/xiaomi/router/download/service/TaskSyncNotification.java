/*
 * Describes the local notification for task syncing by overriding the base class getters with a
 * resource title, a fixed type and priority, and the name key "task_sync".
 */
package com.xiaomi.router.download.service;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.module.localnotifcation.LocalNotification;

public class TaskSyncNotification extends LocalNotification{

    public TaskSyncNotification(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.task_sync);
    }

    @Override
    public int getNotificationType() {
        return 1004;
    }

    @Override
    public int getPriority() {
        // Same value as the id TaskSyncService passes to startForeground.
        return 304;
    }

    @Override
    public String getName() {
        return "task_sync";
    }
}
