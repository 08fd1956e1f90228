/*
 * Builds the local notification shown for photo backup. The title and message are localized
 * strings from the given Context, and the message is formatted with the device name. Tapping opens
 * the backed-up file explorer for the stored file name. Timeout and priority keep the inherited
 * defaults.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.util.HardwareUtils;
import com.xiaomi.router.file.explorer.BackupedExplorerActivity;

public class PhotoBackupNotificationSource extends AbsNotificationSource {
    private Context context;
    private String fileName;

    public PhotoBackupNotificationSource(Context context, int count, int totalCount, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public String getTitle() {
        return context.getString(2131493368);
    }

    @Override
    public String getMessage() {
        return context.getString(2131492914, HardwareUtils.getDeviceName());
    }

    @Override
    public Intent getIntent() {
        return BackupedExplorerActivity.createIntent(context, fileName);
    }
}
