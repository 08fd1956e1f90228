/*
 * Fallback notification with type 1000, which the dispatcher also uses when a bundle has no type;
 * a tap runs the shared router check, opens the app home, and always reports the tap as handled.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;

public class DefaultNotification extends LocalNotification {

    public DefaultNotification(Context mContext) {
        super(mContext);
    }

    @Override
    public int getNotificationType() {
        return 1000;
    }

    @Override
    public String getName() {
        return "default";
    }

    @Override
    public int getPriority() {
        return 300;
    }

    @Override
    public boolean handleClick(Bundle bundle) {
        super.handleClick(bundle);
        openAppHome();
        return true;
    }
}
