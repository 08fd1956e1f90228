package com.xiaomi.onetrack.process;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.app.ContextProvider;

/**
 * The tracker's preferences, one file per storage key: its common properties (a JSON object as
 * text). Writes are applied at once; persist forces them to disk.
 */
public class PrefsUtils {
    private static final String PREFIX = "onetrack_";
    private static final String KEY_COMMON_PROPERTIES = "common_properties";

    private static SharedPreferences prefs(String storageKey) {
        Context context = ContextProvider.getContext();
        if (context == null) {
            throw new IllegalStateException("tracker not started: no context");
        }
        return context.getSharedPreferences(PREFIX + storageKey, Context.MODE_PRIVATE);
    }

    public static String getCommonProperties(String storageKey) {
        return prefs(storageKey).getString(KEY_COMMON_PROPERTIES, "");
    }

    public static void setCommonProperties(String storageKey, String properties) {
        prefs(storageKey).edit().putString(KEY_COMMON_PROPERTIES, properties).apply();
    }

    /** Writes the pending changes of this storage key to disk. */
    public static void persist(String storageKey) {
        prefs(storageKey).edit().commit();
    }
}
