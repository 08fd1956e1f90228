/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig (com.umeng.analytics), which no registry
 * serves. Analytics is an outside service: the app key and channel are only kept here, and nothing
 * is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String appkey;
    private static String channel;

    public static synchronized void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static synchronized void setChannel(String name) {
        channel = name;
    }

    public static synchronized String getAppkey(Context context) {
        return appkey;
    }

    public static synchronized String getChannel(Context context) {
        return channel;
    }
}
