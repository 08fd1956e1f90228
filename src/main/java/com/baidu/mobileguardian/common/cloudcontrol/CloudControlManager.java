package com.baidu.mobileguardian.common.cloudcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud-controlled settings, by event id. The cloud that pushes them is an outside server, so this
 * plain stand-in only keeps what is stored on the device ("cloud_control" preferences, keys
 * "EVENT_KEY") and the subscriptions made; nothing arrives from a cloud.
 */
public class CloudControlManager {
    private static final String PREFS = "cloud_control";
    private static volatile CloudControlManager instance;
    private final SharedPreferences prefs;

    private CloudControlManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static CloudControlManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudControlManager.class) {
                if (instance == null) {
                    instance = new CloudControlManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Subscribes the broadcast action to changes of these events; kept as "action_EVENT".
     */
    public void register(List<Integer> events, String action) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Integer event : new ArrayList<Integer>(events)) {
            editor.putString("action_" + event, action);
        }
        editor.apply();
    }

    /**
     * The value of key for that event; null where none is stored.
     */
    public String getConfig(int event, String key) {
        return prefs.getString(event + "_" + key, null);
    }
}
