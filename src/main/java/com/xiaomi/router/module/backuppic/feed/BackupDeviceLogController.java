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
        return storage.getLastReportTime() == 0L;
    }

    public boolean isReportDue() {
        return (System.currentTimeMillis() - storage.getLastReportTime()) > reportIntervalMillis;
    }

    public void savePending(int picNum, int videoNum, boolean delayedReporting) {
        storage.addPending(picNum, videoNum, delayedReporting);
    }

    public int getPendingPhotoNum() {
        return storage.getPendingPhotoCount();
    }

    public void clearPending() {
        storage.clearPending();
    }

    public int getPendingVideoNum() {
        return storage.getPendingVideoCount();
    }
}
