package com.baidu.bair.impl.svc.knrlspace.httpnetwork.log;

import android.util.Log;

/**
 * Debug log of the http network layer.
 */
public class HttpNetLogger {
    private static final String TAG = "BairHttpNet";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
