/*
 * Warning reminder that points the user to cache cleaning, with button text, an action flag and
 * PRIORITY_CLEAN_CACHE.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity;

public class CacheCleanReminder extends BaseReminder {

    @Override
    public Type getType() {
        return Type.CLEAN_CACHE;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.sContext.getString(R.string.clean_cache_reminder);
    }

    @Override
    public String getButtonText() {
        return XMRouterApplication.sContext.getString(R.string.clean_cache_do_clean);
    }

    @Override
    public void attach(Activity activity, ReminderListener reminderListener) {
        // super.attach is not called, so no listener is stored. Attaching opens
        // CacheCleanInfoActivity at once and then posts this reminder's type to ReminderManager.
        activity.startActivity(new Intent(activity, CacheCleanInfoActivity.class));
        ReminderManager.postReminderType(getType());
    }

    @Override
    public int getPriority() {
        return PRIORITY_CLEAN_CACHE;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }

    /**
     * Flags the reminder as actionable, which goes with the button text returned above.
     */
    @Override
    public boolean isActionable() {
        return true;
    }
}
