/*
 * Builds a status event from the tracker's config and dispatches it under the fixed name
 * onetrack_cta_status; a failure is logged rather than thrown.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.process.LogHelper;

class CtaStatusTask implements Runnable {

    final TrackerCore tracker;

    CtaStatusTask(TrackerCore tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            String data = EventBuilder.buildCtaStatusEvent(tracker.config);

            tracker.dispatcher.dispatch("onetrack_cta_status", data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "cta event error: " + e.toString());
        }
    }
}
