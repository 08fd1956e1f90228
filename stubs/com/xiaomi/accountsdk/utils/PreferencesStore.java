// Stands in for com.xiaomi.accountsdk.utils.PreferencesStore of the Xiaomi account SDK (served by
// no registry): string values kept in one named preferences file of the app.
package com.xiaomi.accountsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {
    private final SharedPreferences prefs;

    public PreferencesStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored value, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
