/*
 * Reports the state of a disk sync held in a FileResponseData.DiskSyncStatus snapshot. Level, icon
 * and message all check errorCode first: any nonzero code means a failure warning. Only a zero
 * code lets status choose between the syncing, paused and done outputs. The action opens
 * DiskSyncActivity with the snapshot, and equals compares snapshot fields, so a changed status
 * counts as a different reminder.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.DiskSyncActivity;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringUtils;

public class DiskSyncReminder extends BaseReminder {

    /**
     * Fixed at construction and read by every getter and by equals.
     */
    private FileResponseData.DiskSyncStatus syncStatus;

    public DiskSyncReminder(FileResponseData.DiskSyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    @Override
    public Type getType() {
        return Type.DISK_SYNC;
    }

    @Override
    public Level getLevel() {
        if (syncStatus.errorCode != 0) {
            return Level.WARNING;
        } else {
            return Level.INFO;
        }
    }

    @Override
    public int getIconRes() {
        if (syncStatus.errorCode != 0) {
            return R.drawable.common_tips_icon_disconnect;
        }

        // With errorCode 0, status 1, 2 or 3 gives the upload icon, 5 the stop icon and any other
        // value the ok icon.
        if (syncStatus.status == 1
                || syncStatus.status == 2
                || syncStatus.status == 3) {
            return R.drawable.common_tips_icon_upload;
        } else if (syncStatus.status == 5) {
            return R.drawable.common_tips_icon_stop;
        } else {
            return R.drawable.common_tips_icon_ok;
        }
    }

    @Override
    public String getMessage() {
        // Error 101 gets its own text, and any other nonzero code shares the generic failure text.
        if (syncStatus.errorCode == 101) {
            return XMRouterApplication.sContext.getString(R.string.reminder_disk_sync_failed_2);
        } else if (syncStatus.errorCode != 0) {
            return XMRouterApplication.sContext.getString(R.string.reminder_disk_sync_failed_1);
        }

        if (syncStatus.status == 1 || syncStatus.status == 2) {
            return XMRouterApplication.sContext.getString(R.string.reminder_disk_sync_syncing_1);
        } else if (syncStatus.status == 3) {
            // The remaining size is total minus synced: totalSize 500 with syncedSize 200 passes
            // 300 to DisplayUtil.formatSize for the message.
            String left = DisplayUtil.formatSize(syncStatus.totalSize - syncStatus.syncedSize);
            return XMRouterApplication.sContext.getString(R.string.reminder_disk_sync_syncing_2, left);
        } else if (syncStatus.status == 5) {
            return XMRouterApplication.sContext.getString(R.string.reminder_disk_sync_paused);
        } else {
            return XMRouterApplication.sContext.getString(R.string.reminder_disk_sync_success);
        }
    }

    @Override
    public void performAction(final Activity activity) {
        Intent intent = new Intent(activity, DiskSyncActivity.class);
        // Passes the snapshot under key_sync_status and starts the screen for a result with
        // request code 507.
        intent.putExtra("key_sync_status", syncStatus);
        activity.startActivityForResult(intent, 507);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof DiskSyncReminder) {
            DiskSyncReminder reminder = (DiskSyncReminder) o;
            // Unlike the base equals, two disk-sync reminders match only when errorCode, status,
            // both sizes and timestamp all agree, so each progress update yields an unequal
            // reminder.
            return syncStatus.errorCode == reminder.syncStatus.errorCode
                    && syncStatus.status == reminder.syncStatus.status
                    && syncStatus.totalSize == reminder.syncStatus.totalSize
                    && syncStatus.syncedSize == reminder.syncStatus.syncedSize
                    && StringUtils.isEqual(syncStatus.timestamp, reminder.syncStatus.timestamp);
        }
        return false;
    }

    @Override
    public int getPriority() {
        return PRIORITY_DISK_SYNC;
    }
}
