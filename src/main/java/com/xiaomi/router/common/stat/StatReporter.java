/*
 * Routes statistics calls through a replaceable singleton: the static log methods forward to the
 * record methods of whatever instance setInstance last installed. The default instance's record
 * methods are empty, so events are dropped until a subclass such as StatLogUploader is installed.
 */
package com.xiaomi.router.common.stat;

import android.content.Context;

import com.xiaomi.router.common.application.XMRouterApplication;

public class StatReporter {
    protected static StatReporter sInstance = new StatReporter();

    /**
     * Replaces the instance outright; passing null makes every later log call throw
     * NullPointerException.
     */
    public static void setInstance(StatReporter statReporter) {
        sInstance = statReporter;
    }

    public static StatReporter getInstance() {
        return sInstance;
    }

    public static void log(Context context, boolean isRouter, String key) {
        getInstance().record(context, isRouter, key);
    }

    public static void logCount(Context context, boolean isRouter, String key, int value) {
        getInstance().recordCount(context, isRouter, key, value);
    }

    public static void logTriple(Context context, boolean isRouter, String key, String value, String product) {
        getInstance().recordTriple(context, isRouter, key, value, product);
    }

    protected void record(Context context, boolean isRouter, String key) {
    }

    protected void recordCount(Context context, boolean isRouter, String key, int value) {
    }

    protected void recordTriple(Context context, boolean isRouter, String key, String value, String product) {
    }

    protected void recordPair(Context context, boolean isRouter, String key, String value) {
    }

    /**
     * Uses the application-wide context from XMRouterApplication instead of one from the caller.
     */
    public static void logDefault(boolean isRouter, String key) {
        log(XMRouterApplication.sContext, isRouter, key);
    }

    /** Same as {@link #logDefault(boolean, String)}. */
    public static void reportDefault(boolean isRouter, String key) {
        logDefault(isRouter, key);
    }

    /** Same as {@link #log(Context, boolean, String)}. */
    public static void logEvent(Context context, boolean isRouter, String key) {
        log(context, isRouter, key);
    }

    public static void logEvent(boolean isRouter, String key) {
        logDefault(isRouter, key);
    }

    /**
     * Takes no Context and always passes the application context; no overload of this method takes
     * a Context.
     */
    public static void logPair(boolean isRouter, String key, String value) {
        getInstance().recordPair(XMRouterApplication.sContext, isRouter, key, value);
    }
}
