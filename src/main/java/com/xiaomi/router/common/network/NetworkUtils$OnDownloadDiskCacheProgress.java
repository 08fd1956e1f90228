package com.xiaomi.router.common.network;

import com.xiaomi.router.common.imagecache.DiskLruCache$Snapshot;

/**
 * Download into the disk cache: start, progress, then a snapshot.
 */
public interface NetworkUtils$OnDownloadDiskCacheProgress
{
    void onComplete(DiskLruCache$Snapshot snapshot);
    void onProgress(long progress, long total);
    void onStart();
}
