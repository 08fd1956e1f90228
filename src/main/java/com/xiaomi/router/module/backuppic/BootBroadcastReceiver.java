/*
 * Only logs that a broadcast was received and takes no other action on it.
 */
package com.xiaomi.router.module.backuppic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackupLogger.logDebug("BootBroadcastReceiver: onReceive");
    }
}
