/*
 * Wraps BackupSettingsStorage to keep a running tally of uploaded pictures and videos together
 * with its feed timestamp. A reporter checks isIntervalElapsed against ONE_HOUR_MS and adds counts
 * with recordUploaded while it waits. After a successful send it clears the tally with
 * resetCounts. setStorage repoints the tracker at another settings object.
 */
package com.xiaomi.router.module.backuppic.feed;

import com.xiaomi.router.module.backuppic.BackupSettingsStorage;

import java.util.concurrent.TimeUnit;

public class FeedTracker {
    public static final long ONE_HOUR_MS = TimeUnit.HOURS.toMillis(1);
    private BackupSettingsStorage storage;

    public FeedTracker(BackupSettingsStorage settings) {
        storage = settings;
    }

    public void recordUploaded(int uploadedPicCount, int uploadedVideoCount, boolean markNowTime) {
        storage.addFeed(uploadedPicCount, uploadedVideoCount, markNowTime);
    }

    public boolean isIntervalElapsed() {
        // The comparison is strict, so exactly one hour after the feed time is still inside the
        // interval. A feed time of 0 always counts as elapsed.
        return (System.currentTimeMillis() - storage.getAddFeedTimeMillis()) > ONE_HOUR_MS;
    }

    public void resetCounts() {
        storage.resetFeed();
    }

    public int getPicCount() {
        return storage.getAddFeedPicturesNum();
    }

    public int getVideoCount() {
        return storage.getAddFeedVideosNum();
    }

    public boolean isNeverBackedUp() {
        return storage.getAddFeedTimeMillis() == 0L;
    }

    public void setStorage(BackupSettingsStorage settings) {
        storage = settings;
    }
}
