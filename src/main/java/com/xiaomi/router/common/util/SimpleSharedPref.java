package com.xiaomi.router.common.util;

import android.content.Context;

/**
 * One named preferences file, read and written key by key (see {@link SharedPrefsHelper}).
 */
public class SimpleSharedPref extends SharedPrefsHelper {

    public SimpleSharedPref(Context context, String prefsName) {
        super(context, prefsName);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }
}
