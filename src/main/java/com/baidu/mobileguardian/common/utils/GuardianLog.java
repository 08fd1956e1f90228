/*
 * Thin static wrappers over android.util.Log, one per level, each passing the tag, message and
 * optional throwable straight through with no filtering of its own; Log still applies its own
 * level rules.
 */
package com.baidu.mobileguardian.common.utils;

import android.util.Log;

/**
 * Log of the guardian modules, by level.
 */
public class GuardianLog {

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWarning(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
