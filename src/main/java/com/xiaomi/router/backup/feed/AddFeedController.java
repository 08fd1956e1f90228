/*
 * Decides whether a backup is due and keeps the photo and video counts for the backup feed. Every
 * method reads or writes through the storage, so setStorage changes the backing state for all
 * later calls.
 */
package com.xiaomi.router.backup.feed;

import com.xiaomi.router.backup.BackupSettingsStorage;

import java.util.concurrent.TimeUnit;

public class AddFeedController {
    public static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1L);
    private BackupSettingsStorage storage;

    public AddFeedController(BackupSettingsStorage storage) {
        this.storage = storage;
    }

    public void setStorage(BackupSettingsStorage storage) {
        this.storage = storage;
    }

    public boolean isNeverBackedUp() {
        return storage.getLastBackupTimeMillis() == 0L;
    }

    public boolean isBackupDue() {
        // A backup is due only when strictly more than one hour has passed. With a last time of 0,
        // meaning never backed up, the difference is the whole current epoch time, so the result
        // is true.
        return System.currentTimeMillis() - this.storage.getLastBackupTimeMillis() > HOUR_MILLIS;
    }

    public void saveCounts(int photoCount, int videoCount, boolean success) {
        storage.addFeedCounts(photoCount,videoCount,success);
    }

    public int getPhotoCount() {
        return storage.getAddFeedPicturesNum();
    }

    public void reset() {
        storage.resetFeedCounts();
    }

    public int getVideoCount() {
        return storage.getAddFeedVideosNum();
    }
}
