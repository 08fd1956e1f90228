/*
 * Reads the process's ActivityThread and its Application by calling ActivityThread's static
 * methods through ReflectionUtils; either result is null when the reflective call fails.
 */
package com.baidu.bair.impl.bairplugin.runtime;

import android.app.Application;

import com.baidu.bair.impl.bairplugin.io.ReflectionUtils;

/**
 * Access to the process's ActivityThread and its Application.
 */
public class ActivityThreadHelper {
    private static final String ACTIVITY_THREAD = "android.app.ActivityThread";

    public static Object currentActivityThread() {
        return ReflectionUtils.invokeStatic(ACTIVITY_THREAD, "currentActivityThread");
    }

    public static Application currentApplication() {
        // A null result from invokeStatic passes the cast as null, so callers must check for null.
        return (Application) ReflectionUtils.invokeStatic(ACTIVITY_THREAD, "currentApplication");
    }
}
