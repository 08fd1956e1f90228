package com.baidu.mobileguardian.engine.antivirus.cache;

import android.content.Context;

import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

/**
 * Antivirus settings kept in the guardian's preferences.
 */
public class ScanConfig {
    static final String PREFS = "antivirus_config";
    static final String KEY_BACKGROUND_SCAN = "background_scan";

    /** Whether scans may run while the screen is off; on unless switched off. */
    public static boolean isBackgroundScanEnabled(Context context) {
        return SharedPrefsManager.getInstance().getBoolean(context, PREFS, KEY_BACKGROUND_SCAN, true);
    }
}
