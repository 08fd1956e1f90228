package com.baidu.security.scansdk.common;

import android.util.Log;

/**
 * Verbose log of the scan SDK, written only while CommonConst.DEBUG is on.
 */
public class LoggerUtils {

    public static void v(String tag, String msg) {
        if (CommonConst.DEBUG) {
            Log.v(tag, msg);
        }
    }
}
