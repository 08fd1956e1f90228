/*
 * Reads and writes one named private preferences file for a context, fetching it again on each
 * call and committing every change synchronously. put chooses the editor method by the value's
 * runtime type, and get returns whatever type was stored.
 */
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

    public String getString2(String key) {
        // A missing key yields null.
        return getPreferences().getString(key, null);
    }

    public void putString2(String key, String val) {
        // commit writes to disk before it returns; its success flag is ignored.
        getPreferences().edit().putString(key, val).commit();
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Stores texts, booleans and numbers as they are; any other value is stored as its JSON text.
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types not listed above, such as Double or a list, become JSON strings; a list of 1
            // and 2 is stored as "[1,2]".
            editor.putString(key, new com.google.gson.Gson().toJson(value));
        }
        editor.commit();
    }

    /**
     * The stored value, or defaultValue when the key is absent.
     */
    public Object get(String key, Object defaultValue) {
        // Values come back as stored, so an object saved through put returns as its JSON text,
        // which the caller must parse.
        Object value = getPreferences().getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
