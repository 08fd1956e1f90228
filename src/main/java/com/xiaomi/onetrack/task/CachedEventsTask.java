/*
 * Replays events held in CachedEventStore through the tracker's dispatcher, one dispatch per
 * stored JSON object, using its eventName and data fields, and then marks the cache as sent.
 */
package com.xiaomi.onetrack.task;

import java.util.List;

import com.xiaomi.onetrack.data.CachedEventStore;
import com.xiaomi.onetrack.process.LogHelper;

import org.json.JSONObject;

class CachedEventsTask implements Runnable {

    final TrackerCore tracker;

    CachedEventsTask(TrackerCore tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = CachedEventStore.getCachedEvents();

            // A null or empty list skips the loop. An exception on one event stops the events
            // after it.
            if (events != null && events.size() > 0) {
                for (JSONObject event : events) {
                    String eventName = event.optString("eventName");

                    String data = event.optString("data");

                    tracker.dispatcher.dispatch(eventName, data);
                }
            }
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "cta event error: " + e.toString());
        }

        // This runs after the try block, so the sent flag is set even when reading or dispatching
        // threw.
        CachedEventStore.setCachedEventsSent(true);
    }
}
