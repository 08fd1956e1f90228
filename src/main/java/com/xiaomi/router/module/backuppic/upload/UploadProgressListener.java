/*
 * Callbacks reporting upload progress for each file index and as total bytes.
 */
package com.xiaomi.router.module.backuppic.upload;

public interface UploadProgressListener {

    public void onFileProgress(int index, final int progress, final int maxProgress);

    public void onBytesUploaded(long uploaded, long totalSize);

}
