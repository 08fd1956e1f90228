/*
 * Deletes one key from the common-properties JSON string kept in PrefsUtils under the tracker's
 * storage key, by reading the whole string, editing it and writing it back.
 */
package com.xiaomi.onetrack.task;

import android.text.TextUtils;

import com.xiaomi.onetrack.process.LogHelper;
import com.xiaomi.onetrack.process.PrefsUtils;

import org.json.JSONObject;

class RemoveCommonPropertyTask implements Runnable {

    final TrackerCore tracker;

    final String key;

    RemoveCommonPropertyTask(TrackerCore tracker, String key) {
        this.tracker = tracker;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            String content = PrefsUtils.getCommonProperties(tracker.getStorageKey());

            // Null or empty stored content means there is nothing to remove, so no write happens.
            // Removing a key that is absent still rewrites the same JSON.
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);

                object.remove(key);

                PrefsUtils.setCommonProperties(tracker.getStorageKey(), object.toString());
            }
        } catch (Exception e) {
            LogHelper.error("OneTrackImp", "removeCommonProperty error:" + e.toString());
        }
    }
}
