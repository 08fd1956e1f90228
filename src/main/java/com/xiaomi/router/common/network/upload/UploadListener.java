/*
 * Callback contract for upload progress, completion and cancellation polling.
 */
package com.xiaomi.router.common.network.upload;

public interface UploadListener {
    void onProgress(long uploadedBytes, long totalBytes);

    void onComplete();

    Boolean isCancelled();
}
