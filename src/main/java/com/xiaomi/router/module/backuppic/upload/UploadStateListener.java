/*
 * Callbacks for upload state changes with an error code, and total size.
 */
package com.xiaomi.router.module.backuppic.upload;

public interface UploadStateListener {

    public void onStateChanged(int state, int error);

    public void onSizeReady(long size);
}
