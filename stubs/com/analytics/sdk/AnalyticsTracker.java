/*
 * Stand-in for the analytics SDK's AnalyticsTracker (com.analytics.sdk), which no registry serves.
 * Analytics is an outside service: events and page visits are kept in memory on this device only
 * and nothing is sent anywhere. Only the members the app calls are here.
 */
package com.analytics.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {
    private static final List<String> events = new ArrayList<>();
    private static final List<String> openPages = new ArrayList<>();

    public static synchronized void trackEvent(Context context, String eventId) {
        trackEvent(context, eventId, null);
    }

    public static synchronized void trackEvent(Context context, String eventId, Map<String, String> params) {
        events.add(params == null || params.isEmpty() ? eventId : eventId + new HashMap<>(params));
    }

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The pages started and not yet ended. */
    public static synchronized List<String> getOpenPages() {
        return Collections.unmodifiableList(new ArrayList<>(openPages));
    }
}
