/*
 * Routes taps on local notifications to handlers registered by type, and reports each routed tap
 * as a push_click event named by its channel. A handler returning false is kept with its bundle in
 * a single pending slot until flushPending replays it. A newer unhandled tap overwrites the older
 * one.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.router.file.transfer.TransferNotification;

import java.util.HashMap;
import java.util.Map;

public class LocalNotificationManager {
    private Context context;
    private Map<Integer, AbsNotification> notifications = new HashMap<>();
    private AbsNotification pendingNotification;
    private Bundle pendingBundle;

    public LocalNotificationManager(Context context) {
        this.context = context;
        register(new DefaultNotification(context));
        register(new PhotoBackupNotification(context));
        register(new TransferNotification(context));
    }

    /**
     * A second handler with the same type replaces the first.
     */
    private void register(AbsNotification notification) {
        notifications.put(notification.getType(), notification);
    }

    public void dispatchNotification(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        // A bundle without a type counts as type 1000, and an unregistered type is dropped without
        // a report.
        int type = bundle.getInt("notification_type", 1000);
        AbsNotification notification = notifications.get(type);
        if (null == notification) {
            return;
        }

        reportClick(bundle);
        boolean handled = notification.handleNotification(bundle);
        if (!handled) {
            pendingNotification = notification;
            pendingBundle = bundle;
        }
    }

    public void flushPending() {
        if (null != pendingNotification) {
            // The replay reports the click a second time and ignores the handler's result, so a
            // tap is never queued twice.
            reportClick(pendingBundle);
            pendingNotification.handleNotification(pendingBundle);
            pendingNotification = null;
            pendingBundle = null;
        }
    }

    private void reportClick(Bundle bundle) {
        String name = bundle.getString("notification_name");
        Map<String, String> map = new HashMap<>();
        map.put("type", TextUtils.isEmpty(name) ? "unknown" : name);
        MobclickAgent.onEvent(context, "push_click", map);
    }
}
