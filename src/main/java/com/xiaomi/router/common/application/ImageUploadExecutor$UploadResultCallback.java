package com.xiaomi.router.common.application;

/**
 * Receives the upload progress and result.
 */
public interface ImageUploadExecutor$UploadResultCallback {
    public void onError(String errMsg);

    /**
     * Called from the upload's worker thread, as are onError and onSuccess.
     */
    public void onProgress(int percent);

    public void onSuccess(String httpContent);
}
