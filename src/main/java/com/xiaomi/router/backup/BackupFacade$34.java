/*
 * Forwards upload counts and byte totals to the facade's progress listener, using the facade's
 * backedUpCount and backedUpSize as the totals. Each callback first calls checkMainLooper.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.upload.OnUploadQuantityListener;

class BackupFacade$34 implements OnUploadQuantityListener {
    final BackupFacade facade;

    BackupFacade$34(BackupFacade backupFacade) {
        this.facade = backupFacade;
    }

    @Override
    public void onUploadQuantityChanged(int backedUpNum, int failedNum) {
        this.facade.checkMainLooper();
        if (failedNum != 0) {
            L.info("onBackupNum %d files, %d failed, totally %d files", backedUpNum, failedNum, this.facade.backedUpCount);
        }
        // A zero total suppresses the progress call, so the listener never gets a zero
        // denominator; e.g. with backedUpCount 0, a report of 3 done and 1 failed is dropped.
        if (this.facade.backedUpCount != 0) {
            this.facade.progressListener.onBackupProgress(backedUpNum, failedNum, this.facade.backedUpCount);
        }
    }

    @Override
    public void onUploadBytesChanged(long backedUpBytes) {
        this.facade.checkMainLooper();
        if (this.facade.backedUpSize != 0) {
            this.facade.progressListener.onBackupBytesProgress(backedUpBytes, this.facade.backedUpSize);
        }
    }
}
