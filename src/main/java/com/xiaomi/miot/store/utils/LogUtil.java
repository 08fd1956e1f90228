package com.xiaomi.miot.store.utils;

import android.util.Log;

/**
 * Logging of the store code, written to the Android log under the caller's tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
