package com.xiaomi.router.module.backuppic.upload;

/**
 * Callback receiving progress either as chunk and task sizes or as byte totals.
 */
public interface ProgressListener {

    public void onChunkProgress(int chunkSize, int taskSize, int doneSize);

    public void onByteProgress(long byteSize, long doneSize);
}
