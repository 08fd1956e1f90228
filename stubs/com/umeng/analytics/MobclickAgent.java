/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry
 * serves. Analytics is an outside service: events are kept in memory on this device only and
 * nothing is sent anywhere. Only the members the app calls are here.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();
    private static final List<String> pages = new ArrayList<>();
    private static final List<String> resumed = new ArrayList<>();
    private static boolean activityDurationTrack = true;
    private static boolean onlineConfigUpdated;

    public static synchronized void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(params == null || params.isEmpty() ? eventId : eventId + new HashMap<>(params));
    }

    public static synchronized void onPageStart(String page) {
        pages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        pages.remove(page);
    }

    public static synchronized void onResume(Context context) {
        resumed.add(context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        resumed.remove(context.getClass().getName());
    }

    public static synchronized void updateOnlineConfig(Context context) {
        onlineConfigUpdated = true;
    }

    public static synchronized void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<String> getRecordedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
