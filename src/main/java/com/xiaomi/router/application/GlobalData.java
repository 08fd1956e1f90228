package com.xiaomi.router.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state of the older screens: the running Application, the activity in front, the flags
 * that screens hand to each other, and a map of values that one screen leaves for the next.
 */
public class GlobalData {
    /** Whether the user agreed to the user-experience programme (preference "experience_improve"). */
    public static boolean experienceImprove;
    public static boolean upgrading;
    public static boolean upgradeIdle;
    public static boolean versionInfoShowing;
    public static boolean routerReady = true;
    public static boolean networkLost;
    public static boolean showNetworkAlert = true;
    public static boolean activityPaused;
    public static boolean networkMonitorEnabled = true;
    public static boolean networkCheckEnabled = true;

    public static Activity currentActivity;

    /**
     * Values handed from one screen to another (for instance the Wi-Fi settings that the
     * reconnect screen then uses). settings and cache are the same map.
     */
    public static final Map<String, Object> cache = new HashMap<String, Object>();
    public static final Map<String, Object> settings = cache;

    public static int screenWidth;
    public static float density = 1f;

    static {
        Application app = getApp();
        if (app != null) {
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            density = metrics.density;
        }
    }

    /** The running Application, the one the manifest names. */
    public static Application getApp() {
        return com.xiaomi.router.common.application.XMRouterApplication.sInstance;
    }

    public static Context getAppContext() {
        return getApp();
    }

    public static Context getContext() {
        return getApp();
    }
}
