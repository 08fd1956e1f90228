package com.xiaomi.router.common.util;

import android.content.Context;

/**
 * A named preferences file with typed reads and writes; see {@link SharedPrefsHelper}.
 */
public class PreferencesStore extends SharedPrefsHelper {

    public PreferencesStore(Context context, String prefsName) {
        super(context, prefsName);
    }

    public boolean getBoolean3(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public void putBoolean3(String key, boolean value) {
        putBoolean2(key, value);
    }

    /** Null when the key is absent. */
    public String getString4(String key) {
        return getString2(key);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }
}
