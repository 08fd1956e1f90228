package com.baidu.mobileguardian.common.utils;

import android.util.Log;

/**
 * Short log calls of the clean module.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
