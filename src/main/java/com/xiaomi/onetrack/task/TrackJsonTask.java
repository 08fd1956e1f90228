/*
 * Builds and dispatches a custom event from a map, a name and a category. The name is checked with
 * JsonUtils before any conversion.
 */
package com.xiaomi.onetrack.task;

import java.util.Map;

import com.xiaomi.onetrack.process.JsonUtils;
import com.xiaomi.onetrack.process.LogHelper;

import org.json.JSONObject;

class TrackJsonTask implements Runnable {

    final TrackerCore tracker;

    final Map map;

    final String eventName;

    final String category;

    TrackJsonTask(TrackerCore tracker, Map map, String eventName, String category) {
        this.tracker = tracker;
        this.map = map;
        this.eventName = eventName;
        this.category = category;
    }

    @Override
    public void run() {
        try {
            // A null map, or a name that JsonUtils rejects, ends the task silently without
            // logging.
            if (map == null) return;

            if (!JsonUtils.isValidEventName(eventName)) return;

            JSONObject content = JsonUtils.toJson(map);

            // Unlike TrackMapTask, no per-event parameters are fetched here; the category goes to
            // EventBuilder instead.
            String data = EventBuilder.buildJsonEvent(category, eventName, content, tracker.config);

            tracker.dispatcher.dispatch(eventName, data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "track json error:" + e.toString());
        }
    }
}
