/*
 * Listener told of finished versus total item counts and of uploaded bytes.
 */
package com.xiaomi.router.backup.upload;

public interface OnUploadQuantityListener {
    public void onUploadQuantityChanged(int finishedCount, int totalCount);
    public void onUploadBytesChanged(long uploadedBytes);
}
