/*
 * Dispatches an already-built event payload unchanged under the given name, so callers must build
 * the data before queuing this task. Exceptions are logged, not rethrown.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.process.LogHelper;

class TrackEventTask implements Runnable {

    final TrackerCore tracker;

    final String eventName;

    final String data;

    TrackEventTask(TrackerCore tracker, String eventName, String data) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            tracker.dispatcher.dispatch(eventName, data);
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "track map error: " + e.toString());
        }
    }
}
