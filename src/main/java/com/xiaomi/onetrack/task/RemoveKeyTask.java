/*
 * The run method guards the removal, so a null or empty key makes the task do nothing.
 */
package com.xiaomi.onetrack.task;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.ContextProvider;
import com.xiaomi.onetrack.process.FileUtils;

/**
 * Removes the key from FileUtils storage through the app context.
 */
class RemoveKeyTask implements Runnable {

    final TrackerCore tracker;

    final String key;

    RemoveKeyTask(TrackerCore tracker, String key) {
        this.tracker = tracker;
        this.key = key;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(key)) {
            // The context comes from ContextProvider at run time, not from the tracker.
            FileUtils.removeKey(ContextProvider.getContext(), key);
        }
    }
}
