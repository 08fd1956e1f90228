package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private String prefsName;
    private Context context;

    public SharedPrefsHelper(Context context, String prefsName) {
        this.prefsName = prefsName;
        this.context = context;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString2(String key) {
        return getPreferences().getString(key, null);
    }

    public void putString2(String key, String val) {
        // commit writes synchronously, so the call blocks until the value is stored.
        getPreferences().edit().putString(key, val).commit();
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * Looked up by name on every call.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
