/*
 * Progress listener whose two callbacks ignore every file count and byte total they receive.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.upload.OnBackupProgressListener;

final class BackupFacade$1 implements OnBackupProgressListener {
    @Override
    public void onBackupProgress(int backedUpNum, int failedNum, int totalFileNum) {
    }

    @Override
    public void onBackupBytesProgress(long backedUpBytes, long totalFileBytes) {
    }
}
