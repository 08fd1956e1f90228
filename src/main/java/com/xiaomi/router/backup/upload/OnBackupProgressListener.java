/*
 * Listener for backup progress reported both as item counts and as byte totals.
 */
package com.xiaomi.router.backup.upload;

public interface OnBackupProgressListener {
    public void onBackupProgress(int uploadedCount, int finishedCount, int unfinishedCount);
    public void onBackupBytesProgress(long uploadedBytes, long finishedBytes);
}
