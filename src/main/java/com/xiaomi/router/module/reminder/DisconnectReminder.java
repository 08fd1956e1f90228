/*
 * Warning reminder for lost connectivity, ranked with PRIORITY_DISCONNECT, the value 0. Its action
 * opens the network settings through NetworkUtils.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;

public class DisconnectReminder extends BaseReminder {

    @Override
    public Type getType() {
        return Type.DISCONNECT;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.sContext.getString(R.string.reminder_disconnect);
    }

    @Override
    public void performAction(final Activity activity) {
        // The passed activity only serves to open the settings; the reminder keeps no reference to
        // it.
        NetworkUtils.openNetworkSettings(activity);
    }

    @Override
    public int getPriority() {
        return PRIORITY_DISCONNECT;
    }
    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }
}
