package com.xiaomi.router.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.router.common.imagecache.reader.BitmapReader;
import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.io.IOException;

/**
 * The disk level of the image cache: one file per image in a DiskLruCache, keyed by the image's
 * disk cache key.
 */
public class DiskImageCache {
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;

    private final File directory;
    private final long maxSize;
    private DiskLruCache diskLruCache;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 70;
    private final BitmapReader reader = new BitmapReader();

    private DiskImageCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Null when the directory can not be made or has less free space than maxSize.
     */
    public static DiskImageCache open(Context context, File directory, long maxSize) {
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        if (ImageCacheUtils.getUsableSpace(directory) < maxSize) {
            MyLog.warn("not enough space for the image cache in {}", directory);
            return null;
        }
        return new DiskImageCache(directory, maxSize);
    }

    public void setCompressOptions(Bitmap.CompressFormat format, int quality) {
        this.compressFormat = format;
        this.compressQuality = quality;
    }

    /** Opens the underlying cache now rather than at the first use. */
    public synchronized void initDiskCache() {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            try {
                diskLruCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize);
            } catch (IOException e) {
                MyLog.logException("DiskImageCache.initDiskCache", e);
                diskLruCache = null;
            }
        }
    }

    public synchronized DiskLruCache getDiskLruCache() {
        initDiskCache();
        return diskLruCache;
    }

    public boolean containsKey(String key) {
        DiskLruCache cache = getDiskLruCache();
        if (cache == null) {
            return false;
        }
        try {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot != null) {
                snapshot.close();
                return true;
            }
        } catch (IOException e) {
            MyLog.logException("DiskImageCache.containsKey", e);
        }
        return false;
    }

    public Bitmap getBitmap(String key, int width, int height, Bitmap.Config config) {
        DiskLruCache cache = getDiskLruCache();
        return cache == null ? null : reader.read(cache, key, width, height, config);
    }
}
