/*
 * Receives the broadcast sent when a local notification is tapped and passes its extras to the
 * application's dispatcher, which picks a handler by notification type.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;

public class LocalMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RouterLog.info3("Receive Local Notification");
        Bundle bundle = intent.getExtras();
        // Null extras are allowed because dispatch ignores a null bundle.
        XMRouterApplication.localNotificationManager.dispatch(bundle);
    }
}
