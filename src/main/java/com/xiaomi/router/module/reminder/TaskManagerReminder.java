/*
 * Defines a warning-level reminder, filed under the CPU_LOAD type with priority 5, that needs a
 * user action. Its title and action text are read from the application context's string resources
 * on each call. The action opens the task manager screen and then clears the reminder of its type
 * through ReminderManager.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.toolbox.tools.taskmanager.TaskManagerActivity;

public class TaskManagerReminder extends BaseReminder {

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public BaseReminder$Type getType() {
        return BaseReminder$Type.CPU_LOAD;
    }

    @Override
    public BaseReminder$Level getLevel() {
        return BaseReminder$Level.WARNING;
    }

    @Override
    public int getIconResId() {
        return R.drawable.common_icon_warning;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.mj_task_manager_reminder_title);
    }

    @Override
    public boolean requiresAction() {
        return true;
    }

    @Override
    public String getActionText() {
        return XMRouterApplication.appContext.getString(R.string.mj_task_manager_reminder_action);
    }

    @Override
    public void onAction(Activity activity, BaseReminder$InnerListener listener) {
        activity.startActivity(new Intent(activity, TaskManagerActivity.class));
        // Clearing by type right after launching the screen removes this reminder once the user
        // has acted on it.
        ReminderManager.clearReminder(getType());
    }
}
