/*
 * Maps notification types to handlers and sends each tapped bundle to its handler, logging a click
 * event first. A handler that returns false is kept with its bundle as one pending tap, and
 * flushPending replays it later. Only one tap is held: a newer deferred tap overwrites an older
 * one.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.file.transfer.TransferCompletedNotification;
import com.xiaomi.router.stream.NetworkErrorNotification;

import java.util.HashMap;
import java.util.Map;

public class NotificationDispatcher {
    private Map<Integer, LocalNotification> handlers;

    private LocalNotification currentHandler;

    private Bundle pendingBundle;

    private Context context;

    public NotificationDispatcher(Context context) {
        this.context = context;
        handlers = new HashMap<>();

        registerHandler(new DefaultNotification(context));
        registerHandler(new BackupNotification(context));
        registerHandler(new TransferCompletedNotification(context));
        registerHandler(new NetworkErrorNotification(context));
    }

    private void registerHandler(LocalNotification handler) {
        // A second handler with the same type replaces the first.
        handlers.put(handler.getNotificationType(), handler);
    }

    public void dispatch(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A bundle with no type goes to the default handler. An unknown type is dropped without
        // logging.
        int type = bundle.getInt("notification_type", 1000);
        LocalNotification handler = handlers.get(type);
        if (handler != null) {
            trackClick(bundle);
            boolean b = handler.handleClick(bundle);
            if (!b) {
                currentHandler = handler;
                pendingBundle = bundle;
            }
        }
    }

    public void flushPending() {
        if (currentHandler != null) {
            trackClick(pendingBundle);
            // The replay's result is ignored, and the pending state is cleared either way, so a
            // tap is retried only once.
            currentHandler.handleClick(pendingBundle);
            currentHandler = null;
            pendingBundle = null;
        }
    }

    private void trackClick(Bundle bundle) {
        String name = bundle.getString("notification_name");
        HashMap<String, String> params = new HashMap<>();
        // A bundle without a name is logged as "unknown".
        params.put("type", TextUtils.isEmpty(name) ? "unknown" : name);
        AnalyticsUtils.trackEventWithMap(context, "push_click", params);
    }

}
