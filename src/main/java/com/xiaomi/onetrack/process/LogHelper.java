package com.xiaomi.onetrack.process;

import android.util.Log;

/**
 * The SDK's log: every tag is prefixed with "OneTrack-", and debug lines are written only while
 * debug logging is on.
 */
public class LogHelper {
    private static final String PREFIX = "OneTrack-";
    private static volatile boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static String tag(String tag) {
        return PREFIX + tag;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }
}
