/*
 * Validates an event name, converts the map to JSON and fetches the tracker's per-event parameters
 * for that name. It then dispatches the built event under the same name.
 */
package com.xiaomi.onetrack.task;

import java.util.Map;

import com.xiaomi.onetrack.process.JsonUtils;
import com.xiaomi.onetrack.process.LogHelper;

import org.json.JSONObject;

class TrackMapTask implements Runnable {

    final TrackerCore tracker;

    final Map map;

    final String eventName;

    TrackMapTask(TrackerCore tracker, Map map, String eventName) {
        this.tracker = tracker;
        this.map = map;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        try {
            // Both guards return before any tracker call, so invalid input produces no event and
            // no log line.
            if (map == null) return;

            if (!JsonUtils.isValidEventName(eventName)) return;

            JSONObject content = JsonUtils.toJson(map);

            JSONObject obj = tracker.getEventParams(eventName);

            String data = EventBuilder.buildMapEvent(eventName, content, tracker.config, obj);

            tracker.dispatcher.dispatch(eventName, data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "track map error: " + e.toString());
        }
    }
}
