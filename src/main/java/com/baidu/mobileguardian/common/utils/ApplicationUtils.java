/*
 * Static holder of the process's Application, set by initApplication and read by
 * getApplicationContext, together with a main-looper handler for delayed posts and a cached lookup
 * of the current process name.
 */
package com.baidu.mobileguardian.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * The application of this process, its name, and a main-thread handler.
 */
public class ApplicationUtils {
    private static Application sApplication;
    private static String sProcessName;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void initApplication(Application app) {
        sApplication = app;
    }

    public static Context getApplicationContext() {
        // Null until initApplication has been called.
        return sApplication;
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        // Returns false when the message could not be queued on the main looper.
        return sMainHandler.postDelayed(task, delayMillis);
    }

    /**
     * The name of the current process ("package" or "package:suffix"); the package name where the
     * system does not list it.
     */
    public static String getCurrentProcessName() {
        // Cached after the first lookup that succeeds.
        if (sProcessName != null) {
            return sProcessName;
        }
        if (sApplication == null) {
            // Before initApplication, returns an empty string without caching, so a later call can
            // still look the name up.
            return "";
        }
        ActivityManager am = (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            // The current process is found by matching its pid.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid && info.processName != null) {
                    sProcessName = info.processName;
                    return sProcessName;
                }
            }
        }
        // The fallback is cached too, so the process list is not queried again.
        sProcessName = sApplication.getPackageName();
        return sProcessName;
    }
}
