/*
 * Warning reminder for a device list that failed to load, asking the user to refresh; it keeps the
 * default priority.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class DeviceListErrorReminder extends BaseReminder {

    @Override
    public Type getType() {
        return Type.DEVICE_LIST_ERROR;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.sContext.getString(R.string.common_load_failed_please_refresh);
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }
    @Override
    public int getPriority() {
        return PRIORITY_DEFAULT;
    }

    /**
     * Tapping it starts nothing, and isActionable keeps the base value false.
     */
    @Override
    public void performAction(Activity activity) {
    }
}
