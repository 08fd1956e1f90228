/*
 * Stand-in for the analytics SDK's tracker of the account UI (package analytics), which no registry
 * serves. Analytics is an outside service: events are kept in memory on this device only and
 * nothing is sent anywhere. Only the members the app calls are here.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsTracker {
    private static final List<String> events = new ArrayList<>();

    private AnalyticsTracker() {
    }

    public static synchronized void trackEvent(String event) {
        events.add(event);
    }
}
