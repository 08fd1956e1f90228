/*
 * Status callbacks that queryStatus fires on each poll of one download.
 */
package com.xiaomi.router.file.helper;

public interface SystemDownloadManagerProxy$IDownloadProgress {
    void onPaused();

    void onProgress(long downloaded, long total);

    void onCompleted(String path);

    void onFailed();
}
