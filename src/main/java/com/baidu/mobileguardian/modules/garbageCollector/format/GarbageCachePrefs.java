package com.baidu.mobileguardian.modules.garbageCollector.format;

import android.content.Context;

import com.baidu.mobileguardian.Constants;
import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

/**
 * What the clean module keeps in its preferences.
 */
public class GarbageCachePrefs {
    static final String KEY_LAST_SCAN_CLEAN = "last_scan_clean_time";

    /** When trash was last cleaned, in ms; 0 where never. */
    public static long getLastScanCleanTime(Context context) {
        return SharedPrefsManager.getInstance().getLong(context, Constants.PREFS_FILE_GARBAGE, KEY_LAST_SCAN_CLEAN, 0L);
    }
}
