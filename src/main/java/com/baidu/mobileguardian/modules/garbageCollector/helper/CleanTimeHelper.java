package com.baidu.mobileguardian.modules.garbageCollector.helper;

import android.content.Context;

import com.baidu.mobileguardian.Constants;
import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

/**
 * The state (1 scanning, 2 scan result, 3 cleaning, 4 clean finished) the clean screen was left
 * in, and when trash was last cleaned.
 */
public class CleanTimeHelper {
    static final String KEY_CACHE_STATE = "garbage_cache_state";
    static final String KEY_LAST_SCAN_CLEAN = "last_scan_clean_time";

    public static int getCacheState(Context context) {
        return SharedPrefsManager.getInstance().getInt(context, Constants.PREFS_FILE_GARBAGE, KEY_CACHE_STATE, 0);
    }

    public static void setCacheState(Context context, int state) {
        SharedPrefsManager.getInstance().putInt(context, Constants.PREFS_FILE_GARBAGE, KEY_CACHE_STATE, state);
    }

    public static void setLastCleanTime(Context context, long time) {
        SharedPrefsManager.getInstance().putLong(context, Constants.PREFS_FILE_GARBAGE, KEY_LAST_SCAN_CLEAN, time);
    }
}
