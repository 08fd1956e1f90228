/*
 * Static entry point for event tracking that forwards every call to a replaceable tracker. By
 * default that tracker just logs the action and parameters through PhoneLog.
 */
package com.xiaomi.phonenum.utils;

import java.util.Map;

public class EventTracking {
    /**
     * Volatile, so a tracker installed from one thread is seen by tracking calls on other threads.
     */
    private static volatile EventTracker tracker = new EventTracker() {
        @Override
        public void track(String action, Map<String, Object> extraParams) {
            PhoneLog.info("TACK#" + action, "params=" + extraParams);
        }
    };

    public static void setTracker(EventTracker tracker) {
        EventTracking.tracker = tracker;
    }

    public static void track(String action) {
        tracker.track(action, null);
    }

    public static void track(String action, Map<String, Object> extraParams) {
        tracker.track(action, extraParams);
    }
}
