package com.baidu.bair.ext.crash;

import android.app.Application;
import android.util.Log;

/**
 * Crash reporting of the guardian's processes. The crash server is an outside service, so a crash
 * is only logged with the app's details, and then handed on to the handler that was there before.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter instance = new CrashReporter();
    private boolean debugMode;
    private String softId;
    private String version;
    private String supplyId;
    private boolean installed;

    public static CrashReporter getInstance() {
        return instance;
    }

    public synchronized void init(Application app) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash in " + thread.getName() + " soft=" + softId + " version=" + version
                    + " supply=" + supplyId, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        if (debugMode) {
            Log.d(TAG, "crash reporting set up for " + app.getPackageName());
        }
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setAppInfo(String softId, String version, String supplyId) {
        this.softId = softId;
        this.version = version;
        this.supplyId = supplyId;
    }
}
