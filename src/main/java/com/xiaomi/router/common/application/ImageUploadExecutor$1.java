/*
 * Relays upload progress from the multipart entity to the executor's callback as a whole
 * percentage, and reports the task's cancellation state back to the listener.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.common.network.upload.ProgressListener;

class ImageUploadExecutor$1 implements ProgressListener {

    final ImageUploadExecutor executor;

    ImageUploadExecutor$1(ImageUploadExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long transferred, long totalSize) {
        if (!isCancelled()) {
            // Uses float division, then truncates to int: 512 of 2048 bytes gives 25.
            int i = (int) ((transferred / (float) executor.totalLength) * 100);
            executor.callback.onProgress(i);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public Boolean isCancelled() {
        return executor.isCancelled();
    }
}
