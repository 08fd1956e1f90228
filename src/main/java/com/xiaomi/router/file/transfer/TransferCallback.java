/*
 * Listener contract for a controller's status changes and its progress as total and current
 * amounts.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TransferController;

public interface TransferCallback {
    void onStatusChanged(TransferController transfer, int status);

    void onProgress(TransferController transfer, long total, long current);
}
