/*
 * Converts a profile map to JSON with JsonUtils and passes it, with the tracker config and the
 * per-event parameters for ot_profile_set, to EventBuilder. It then dispatches the result under
 * ot_profile_set.
 */
package com.xiaomi.onetrack.task;

import java.util.Map;

import com.xiaomi.onetrack.process.JsonUtils;
import com.xiaomi.onetrack.process.LogHelper;

import org.json.JSONObject;

class SetProfileTask implements Runnable {

    final TrackerCore tracker;

    final Map map;

    SetProfileTask(TrackerCore tracker, Map map) {
        this.tracker = tracker;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            JSONObject obj = tracker.getEventParams("ot_profile_set");

            JSONObject content = JsonUtils.toJson(map);

            String data = EventBuilder.buildProfileSetEvent(content, tracker.config, obj);

            tracker.dispatcher.dispatch("ot_profile_set", data);
        } catch (Exception e) {
            // Any failure in conversion, building or dispatch is logged here, and the profile
            // update is dropped.
            LogHelper.error("OneTrackImp", "setUserProfile map error:" + e.toString());
        }
    }
}
