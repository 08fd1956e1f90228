/*
 * Wraps BackupSettingsStorage to track backup feed reporting. It exposes when the last feed was
 * added, whether a report is due after one hour, and the photo and video counts held while
 * reporting is deferred.
 */
package com.xiaomi.router.module.backuppic.feed;

import com.xiaomi.router.module.backuppic.BackupSettingsStorage;

import java.util.concurrent.TimeUnit;

public class BackupDeviceLogController {
    public static final long reportIntervalMillis =
            TimeUnit.HOURS.toMillis(1);

    private BackupSettingsStorage storage;

    public BackupDeviceLogController(BackupSettingsStorage storage) {
        this.storage = storage;
    }

    public void setStorage(BackupSettingsStorage storage) {
        this.storage = storage;
    }

    public boolean isNeverReported() {
        return storage.getAddFeedTimeMillis() == 0L;
    }

    /**
     * Due once more than 3,600,000 ms have passed. A stored time of 0 is always due, because now
     * minus 0 far exceeds one hour.
     */
    public boolean isReportDue() {
        return (System.currentTimeMillis() - storage.getAddFeedTimeMillis()) > reportIntervalMillis;
    }

    public void savePending(int picNum, int videoNum, boolean delayedReporting) {
        storage.addFeed(picNum, videoNum, delayedReporting);
    }

    public int getPendingPhotoNum() {
        return storage.getAddFeedPicturesNum();
    }

    public void clearPending() {
        storage.resetFeed();
    }

    public int getPendingVideoNum() {
        return storage.getAddFeedVideosNum();
    }
}
