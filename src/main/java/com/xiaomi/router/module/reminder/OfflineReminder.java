/*
 * Warning reminder for a router that is offline, ranked with PRIORITY_OFFLINE. Its action opens
 * OfflineActivity with the troubleshooting options.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class OfflineReminder extends BaseReminder {

    @Override
    public Type getType() {
        return Type.OFFLINE;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.sContext.getString(R.string.reminder_offline);
    }

    @Override
    public void performAction(final Activity activity) {
        Intent intent = new Intent(activity, OfflineActivity.class);
        // Started for a result with request code 506, so the launching activity gets a callback
        // when that screen closes.
        activity.startActivityForResult(intent, 506);
    }

    @Override
    public int getPriority() {
        return PRIORITY_OFFLINE;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }
}
