/*
 * Describes a warning-level reminder that asks the user to clean the cache. Its message and button
 * label are read from string resources through the application context, and running it opens
 * CacheCleanInfoActivity and then posts the reminder's own type to ReminderManager.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity;

public class CleanCacheReminder extends BaseReminder {

    @Override
    public int getPriority() {
        return 6;
    }

    @Override
    public Type getType() {
        return Type.CLEAN_CACHE;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    public int getIcon() {
        return R.drawable.common_tips_icon_disconnect;
    }

    @Override
    public int getIconRes() {
        // Delegates to getIcon, so both methods return the same drawable.
        return getIcon();
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.appContext.getString(R.string.clean_cache_reminder);
    }

    public boolean hasButton() {
        return true;
    }

    @Override
    public String getButtonText() {
        return XMRouterApplication.appContext.getString(R.string.clean_cache_do_clean);
    }

    @Override
    public void execute(Activity activity, ReminderHost reminderHost) {
        // Uses the given activity as the launch context; the reminderHost argument is not used
        // here.
        activity.startActivity(new Intent(activity, CacheCleanInfoActivity.class));
        ReminderManager.postReminder(getType());
    }
}
