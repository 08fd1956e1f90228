/*
 * Callback pair for a transfer task's status changes and its progress as current out of total.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TransferTask;

public interface TransferListener {
    void onTaskStatusChanged(TransferTask task, int status);

    void onTaskProgress(TransferTask task, long current, long total);
}
