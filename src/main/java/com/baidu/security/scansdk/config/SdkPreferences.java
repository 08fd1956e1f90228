/*
 * Gives the scan SDK one private preferences file and one shared editor on it; writes made through
 * editor take effect only after commit or apply.
 */
package com.baidu.security.scansdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The scan SDK's own settings (init flag, SDK version, token).
 */
public class SdkPreferences {
    private static final String NAME = "avcloudscan_sdk";

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public SdkPreferences(Context context) {
        // The application context is used, so the instance keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
