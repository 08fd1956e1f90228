/*
 * Callback for backup progress, given both as item counts (total, processed, uploaded) and as
 * bytes.
 */
package com.xiaomi.router.module.backuppic.upload;

public interface OnBackupProgressListener {

    public void onBackupProgress(int totalCount, int processedCount, int uploadedCount);

    public void onBackupBytesProgress(long totalBytes, long processedBytes);
}
