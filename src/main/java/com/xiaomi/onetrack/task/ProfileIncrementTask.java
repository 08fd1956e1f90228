/*
 * Wraps a property map as JSON and passes it, with the tracker config and the per-event parameters
 * fetched for ot_profile_increment, to EventBuilder. It then dispatches the built event under that
 * same name.
 */
package com.xiaomi.onetrack.task;

import java.util.Map;

import com.xiaomi.onetrack.process.LogHelper;

import org.json.JSONObject;

class ProfileIncrementTask implements Runnable {

    final TrackerCore tracker;

    final Map properties;

    ProfileIncrementTask(TrackerCore tracker, Map properties) {
        this.tracker = tracker;
        this.properties = properties;
    }

    @Override
    public void run() {
        try {
            JSONObject obj = tracker.getEventParams("ot_profile_increment");

            // The map goes straight through the org.json constructor rather than JsonUtils.toJson;
            // any exception it raises is caught below and logged.
            JSONObject content = new JSONObject(properties);

            String data = EventBuilder.buildProfileIncrementEvent(content, tracker.config, obj);

            tracker.dispatcher.dispatch("ot_profile_increment", data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "userProfileIncrement map error:" + e.toString());
        }
    }
}
