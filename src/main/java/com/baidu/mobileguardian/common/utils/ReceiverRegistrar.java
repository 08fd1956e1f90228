/*
 * Singleton that registers receivers through BroadcastUtils.registerInternalReceiver on the
 * application context and records each one, so registering the same receiver again returns false
 * and does nothing.
 */
package com.baidu.mobileguardian.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.baidu.mobileguardian.common.intent.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the guardian's own receivers with the application context, each once, for the
 * internal broadcasts.
 */
public class ReceiverRegistrar {
    private static volatile ReceiverRegistrar instance;
    private final Context appContext;
    /**
     * Entries are only ever added, so a receiver stays recorded for the life of the process.
     */
    private final List<BroadcastReceiver> registered = new ArrayList<>();

    private ReceiverRegistrar(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ReceiverRegistrar getInstance(Context context) {
        if (instance == null) {
            synchronized (ReceiverRegistrar.class) {
                if (instance == null) {
                    instance = new ReceiverRegistrar(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot both pass the contains check and register the same
     * receiver twice.
     */
    public synchronized boolean register(BroadcastReceiver receiver, IntentFilter filter) {
        if (registered.contains(receiver)) {
            return false;
        }
        // The receiver is recorded only after registration returns, so if registration throws it
        // is not marked as registered.
        BroadcastUtils.registerInternalReceiver(appContext, receiver, filter);
        registered.add(receiver);
        return true;
    }
}
