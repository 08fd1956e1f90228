/*
 * Turns a ServiceQualityEvent and the tracker's config into an event payload and dispatches it as
 * ot_service_quality; any exception from building or dispatching is logged and swallowed.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.ServiceQualityEvent;
import com.xiaomi.onetrack.process.LogHelper;

class NetAvailableEventTask implements Runnable {

    final TrackerCore tracker;

    /**
     * The quality event captured at construction; EventBuilder reads it only when the task runs.
     */
    final ServiceQualityEvent event;

    NetAvailableEventTask(TrackerCore tracker, ServiceQualityEvent event) {
        this.tracker = tracker;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            String data = EventBuilder.buildServiceQualityEvent(event, tracker.config);

            tracker.dispatcher.dispatch("ot_service_quality", data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "trackNetAvailableEvent error: " + e.toString());
        }
    }
}
