/*
 * Passes the tracker's storage key to PrefsUtils.persist when the task runs, so the key is read at
 * run time, not at construction.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.process.PrefsUtils;

class PersistTask implements Runnable {

    final TrackerCore tracker;

    PersistTask(TrackerCore tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        PrefsUtils.persist(tracker.getStorageKey());
    }
}
