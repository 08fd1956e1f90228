/*
 * Fallback handler registered under type 1000, which the dispatcher also uses when a bundle lacks
 * "notification_type". Its handle always returns true, so its bundles are never held as pending.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;

public class DefaultNotificationHandler extends NotificationHandler {

    public DefaultNotificationHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(Bundle bundle) {
        super.handle(bundle);
        cancelNotification();
        return true;
    }

    @Override
    public int getType() {
        return 1000;
    }

    @Override
    public int getRequestCode() {
        return 300;
    }

    @Override
    public String getChannelName() {
        return "default";
    }
}
