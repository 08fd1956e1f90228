/*
 * Routes incoming notification bundles to a handler chosen by the bundle's "notification_type"
 * integer. Handlers are registered once in the constructor, keyed by their getType value. At most
 * one bundle whose handler returned false is kept, so that flushPending can run it once more
 * later.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.file.transfer.TransferNotificationHandler;
import com.xiaomi.router.stream.NetworkErrorNotification;

import java.util.HashMap;
import java.util.Map;

public class LocalNotificationDispatcher {

    /**
     * Keyed by getType; a later handler with the same type would replace an earlier one.
     */
    private Map<Integer, NotificationHandler> handlers = new HashMap<>();

    private Context context;

    private NotificationHandler pendingHandler;

    private Bundle pendingBundle;

    public LocalNotificationDispatcher(Context context) {
        this.context = context;
        registerHandler(new DefaultNotificationHandler(context));
        registerHandler(new BackupCompleteHandler(context));
        registerHandler(new TransferNotificationHandler(context));
        registerHandler(new NetworkErrorNotification(context));
    }

    private void registerHandler(NotificationHandler handler) {
        handlers.put(handler.getType(), handler);
    }

    public void dispatch(Bundle extras) {
        if (extras == null) {
            return;
        }
        // A missing key defaults to 1000, the default handler; a type with no registered handler
        // is dropped silently.
        int type = extras.getInt("notification_type", 1000);
        NotificationHandler handler = handlers.get(type);
        if (handler != null) {
            logNotification(extras);
            // a handler that could not finish is kept until flushPending is called
            if (!handler.handle(extras)) {
                // There is a single slot, so a newer unfinished bundle overwrites an older one.
                pendingHandler = handler;
                pendingBundle = extras;
            }
        }
    }

    public void flushPending() {
        if (pendingHandler != null) {
            logNotification(pendingBundle);
            // The result of this second try is ignored, and the slot is cleared either way, so a
            // pending bundle is retried at most once.
            pendingHandler.handle(pendingBundle);
            pendingHandler = null;
            pendingBundle = null;
        }
    }

    private void logNotification(Bundle extras) {
        String type = extras.getString("notification_name");
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("type", TextUtils.isEmpty(type) ? "unknown" : type);
    }
}
