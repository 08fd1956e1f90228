/*
 * Callback told when upload counts change and when bytes are uploaded.
 */
package com.xiaomi.router.module.backuppic.upload;

public interface OnUploadQuantityListener {
    public void onQuantityChanged(int totalCount, int uploadedCount);

    public void onBytesUploaded(long bytes);
}
