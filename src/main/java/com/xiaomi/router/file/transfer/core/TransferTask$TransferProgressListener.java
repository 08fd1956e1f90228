/*
 * Receives progress from a transfer task: bytes done, total bytes and current speed.
 */
package com.xiaomi.router.file.transfer.core;

interface TransferTask$TransferProgressListener {
    void onProgress(long downloaded, long total, long speed);
}
