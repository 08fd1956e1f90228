/*
 * Reads and updates, through the backup settings storage, the batched counts of uploaded photos
 * and videos not yet reported, and the timestamp used to decide when to send them. The storage can
 * be swapped, which DeviceLogReporter does before each report.
 */
package com.xiaomi.router.module.backuppic.report;

import com.xiaomi.router.module.backuppic.BackupSettingsStorage;

import java.util.concurrent.TimeUnit;

public class BackupStats {

    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    private BackupSettingsStorage taskState;

    public BackupStats(BackupSettingsStorage taskState) {
        this.taskState = taskState;
    }

    public void setTaskState(BackupSettingsStorage taskState) {
        this.taskState = taskState;
    }

    public boolean isFirstBackup() {
        return taskState.getAddFeedTimeMillis() == 0;
    }

    /**
     * True when the stored time is more than an hour old. A stored 0 on the first backup always
     * counts as overdue, so the first report goes out at once.
     */
    public boolean isOverdue() {
        return System.currentTimeMillis() - taskState.getAddFeedTimeMillis() > ONE_HOUR_MILLIS;
    }

    public void addPending(int picCount, int videoCount, boolean reset) {
        taskState.addFeed(picCount, videoCount, reset);
    }

    public int getPendingPhotoCount() {
        return taskState.getAddFeedPicturesNum();
    }

    public void clearPending() {
        taskState.resetFeed();
    }

    public int getPendingVideoCount() {
        return taskState.getAddFeedVideosNum();
    }
}
