/*
 * Reports a Throwable as an onetrack_bug_report event. The crash flag, config and per-event
 * parameters go to EventBuilder before dispatching.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.process.LogHelper;

import org.json.JSONObject;

class TrackExceptionTask implements Runnable {

    final TrackerCore tracker;

    final Throwable throwable;

    /**
     * Passed through unchanged to EventBuilder.buildExceptionEvent.
     */
    final boolean crash;

    TrackExceptionTask(TrackerCore tracker, Throwable throwable, boolean crash) {
        this.tracker = tracker;
        this.throwable = throwable;
        this.crash = crash;
    }

    @Override
    public void run() {
        try {
            // A null throwable is logged as a warning and nothing is dispatched, so no event
            // parameters are fetched either.
            if (throwable == null) {
                LogHelper.warn("OneTrackImp", "throwable is null!");
                return;
            }

            JSONObject obj = tracker.getEventParams("onetrack_bug_report");

            String data = EventBuilder.buildExceptionEvent(throwable, crash, tracker.config, obj);

            tracker.dispatcher.dispatch("onetrack_bug_report", data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "trackException error: " + e.toString());
        }
    }
}
