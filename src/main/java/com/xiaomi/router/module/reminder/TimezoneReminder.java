/*
 * Warning-level reminder about the time zone with priority 3. Tapping it first tells
 * ReminderManager to ignore the time zone, then opens the time zone settings screen.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.setting.timezone.TimezoneSettingActivity;

public class TimezoneReminder extends BaseReminder {
    @Override
    public Type getType() {
        return Type.TIMEZONE;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.appContext.getString(R.string.reminder_timezone);
    }

    @Override
    public void performAction(Activity activity) {
        // This runs before the activity launch, so the reminder is dismissed even if the user
        // leaves settings unchanged.
        ReminderManager.ignoreTimezone();
        activity.startActivity(new Intent(activity, TimezoneSettingActivity.class));
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }
}
