/*
 * Implements each TransferManager.TransferListener callback with an empty body, for places that
 * need a listener but must ignore added, removed, changed, empty and progress events.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TransferTask;

public class NoOpTransferListener implements TransferManager.TransferListener {
    @Override
    public void onAdded(TransferTask... tasks) {
    }

    @Override
    public void onRemoved(TransferTask... tasks) {
    }

    @Override
    public void onProgress(TransferTask task, long transfer, long length) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onChanged(TransferTask... tasks) {
    }
}
