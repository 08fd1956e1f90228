package com.xiaomi.router.common.network;

/**
 * onSuccess gives the local path; onFailure carries no detail.
 */
public interface NetworkUtils$OnDownloadProgress
{
    void onStart();
    void onProgress(long progress, long total);
    void onSuccess(String localPath);
    void onFailure();
}
