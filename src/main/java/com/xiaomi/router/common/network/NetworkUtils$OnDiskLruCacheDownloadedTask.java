package com.xiaomi.router.common.network;

import com.xiaomi.router.common.imagecache.DiskLruCache$Snapshot;

public interface NetworkUtils$OnDiskLruCacheDownloadedTask
{
    /**
     * Receives the DiskLruCache snapshot once the download is done.
     */
    void onDownloaded(DiskLruCache$Snapshot snapshot);
}
