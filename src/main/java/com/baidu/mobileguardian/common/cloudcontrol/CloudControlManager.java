// Stand-in (kept in src/main: the guardian module's own class) for the guardian's cloud-control
// client, whose settings by event id come from the vendor's cloud-control server. That server is
// an outside one that is not rebuilt: this plain stand-in keeps the subscriptions made
// ("cloud_control" preferences, "action_EVENT") and answers getConfig from what is stored there
// ("EVENT_KEY"); nothing arrives from a cloud, so callers take their defaults.
package com.baidu.mobileguardian.common.cloudcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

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
