/*
 * Warning-level reminder about excessive router load. Attaching it opens the task manager screen
 * at once and passes its type to ReminderManager.postReminderType. It has priority 6, reports
 * itself as actionable, and takes its text and icon from app resources.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.toolbox.tools.taskmanager.TaskManagerActivity;

public class CpuLoadReminder extends BaseReminder {
    @Override
    public Type getType() {
        return Type.CPU_LOAD;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.appContext.getString(R.string.tool_taskmanager_load_too_heigh);
    }

    @Override
    public String getButtonText() {
        return XMRouterApplication.appContext.getString(R.string.main_invitation_view);
    }

    /**
     * The work happens in attach rather than in performAction, and super.attach is not called, so
     * the listener is never used here. The activity launch comes before the type is posted.
     */
    @Override
    public void attach(Activity activity, ReminderListener listener) {
        activity.startActivity(new Intent(activity, TaskManagerActivity.class));
        ReminderManager.postReminderType(getType());
    }

    @Override
    public int getPriority() {
        // For comparison among these reminders: safe mode is 1, timezone 3, timeout 4.
        return 6;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }

    @Override
    public boolean isActionable() {
        return true;
    }
}
