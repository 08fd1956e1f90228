package com.xiaomi.passport.ui;

import analytics.AnalyticsTracker;

/**
 * The statistics of the account UI: its events (keys of StatEvents) go to the analytics tracker.
 */
public final class PassportUiStats {
    private PassportUiStats() {
    }

    public static void trackEvent(String event) {
        AnalyticsTracker.trackEvent(event);
    }
}
