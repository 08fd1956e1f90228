/*
 * Callbacks that a TransferThread makes to its owner. TransferController implements them to set
 * status 2 on start, copy progress into the request and apply the final status.
 */
package com.xiaomi.router.file.transfer.core;

interface TransferThread$TaskCallback {
    void onStarted();

    void onProgress(long bytes, long total, long speed);

    void onFinished(int status, int errCode, String errMsg);
}
