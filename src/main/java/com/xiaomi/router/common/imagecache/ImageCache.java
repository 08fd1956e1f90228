/*
 * Keeps decoded bitmaps for one cache name in two tiers: an in-memory LRU map whose budget is
 * counted in bitmap bytes, and a disk cache that opens only on first use. The constructor builds
 * just the memory tier from default ImageCacheParams. getDiskCache creates the DiskImageCache
 * under the directory chosen by getDiskCacheDir and applies the compression settings, and both
 * disk accessors go through it. Memory entries are read and written by a string key, while disk
 * reads also take target dimensions and a bitmap config.
 */
package com.xiaomi.router.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import androidx.collection.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import com.xiaomi.router.application.GlobalData;

import java.io.File;

public class ImageCache {
    /**
     * Memory budget in bytes is the larger of a fixed floor and a tenth of the heap limit; with a
     * 268435456-byte limit that is 26843545, so the fraction wins unless it drops below the floor.
     * It is computed once, when the class loads.
     */
    static final int defaultMemCacheSize = Math.max(5248000, (int) (Runtime.getRuntime().maxMemory() / 10));

    static final Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.JPEG;

    private DiskImageCache diskCache;
    private LruCache<String, Bitmap> memoryCache;
    private ImageCacheParams params;

    public ImageCache(Context context, String uniqueName) {
        init(context, new ImageCacheParams(uniqueName));
    }

    private void init(Context context, ImageCacheParams params) {
        this.params = params;

        if (params.memoryCacheEnabled) {
            // sizeOf returns each bitmap's byte size, so eviction starts once the summed sizes
            // pass memCacheSize rather than after a number of entries.
            memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return calculateBitmapSize(key, value);
                }

                protected int calculateBitmapSize(String key, Bitmap value) {
                    return value == null ? 0 : ImageCacheUtils.getBitmapSize(value);
                }
            };
        }
    }

    public void addBitmapToMemoryCache(String data, Bitmap value) {
        // A null key or bitmap, or a disabled memory tier, makes this a silent no-op instead of
        // letting LruCache.put throw.
        if (data != null && value != null && memoryCache != null) {
            memoryCache.put(data, value);
        }
    }

    /**
     * Returns null both on a miss and when the memory tier is disabled; a hit also marks the entry
     * most recently used.
     */
    public Bitmap getBitmapFromMemoryCache(String data) {
        Bitmap recycled;
        if (memoryCache != null) {
            recycled = memoryCache.get(data);
            if (recycled != null) return recycled;
        }
        return null;
    }

    public Bitmap getBitmapFromDiskCache(String data, int displayWidth, int displayHeight, Bitmap.Config bitmapConfig) {
        return getDiskCache() != null ? getDiskCache().getBitmap(data, displayWidth, displayHeight, bitmapConfig) : null;
    }

    /**
     * Synchronized so concurrent first callers open the disk cache only once. It returns null when
     * the disk tier is disabled or open yields null, and after a null open the next call tries to
     * open it again.
     */
    public synchronized DiskImageCache getDiskCache() {
        if (diskCache != null) {
            return diskCache;
        }
        if (!params.diskCacheEnabled) return null;

        File diskCacheDir = getDiskCacheDir(GlobalData
                .getApp(), params.diskCacheDirName);


        if (params.diskCacheEnabled) {
            diskCache = DiskImageCache.open(GlobalData.getApp(),
                    diskCacheDir, params.diskCacheSize);
            if (diskCache != null) {
                diskCache.setCompressOptions(params.compressFormat,
                        params.compressQuality);
                // Disk initialisation runs here only when initDiskCacheOnCreate is set, and it
                // defaults to false.
                if (params.initDiskCacheOnCreate) {
                    diskCache.initDiskCache();
                }
            }
            return diskCache;

        }
        return null;
    }

    public DiskLruCache getDiskLruCache() {
        return getDiskCache() == null ? null : getDiskCache().getDiskLruCache();
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    private static File getDiskCacheDir(Context context, String uniqueName) {
        // Uses the external cache when external storage is mounted or cannot be removed, and the
        // app's internal cache otherwise; the unique name becomes a subdirectory, so "thumbs"
        // gives <cache>/thumbs.
        final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !ImageCacheUtils.isExternalStorageRemovable() ?
                ImageCacheUtils.getExternalCacheDir(context).getPath() :
                context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * memoryCacheEnabled and memCacheSize take effect only at construction, while the disk fields
     * are read on the first getDiskCache call.
     */
    public static class ImageCacheParams {

        public int memCacheSize = Math.max(ImageCache.defaultMemCacheSize, (int)(Runtime.getRuntime().maxMemory() / 10));

        // 200 MB
        public int diskCacheSize = 209715200;

        public Bitmap.CompressFormat compressFormat = ImageCache.defaultCompressFormat;

        /**
         * Quality on the 0 to 100 scale, passed with compressFormat to the disk cache's compress
         * options.
         */
        public int compressQuality = 80;

        public String diskCacheDirName;

        public boolean memoryCacheEnabled = true;

        public boolean diskCacheEnabled = true;

        public boolean initDiskCacheOnCreate = false;

        public ImageCacheParams(String diskCacheDirName, int memCacheSize) {
            this.diskCacheDirName = diskCacheDirName;
            this.memCacheSize = memCacheSize;
        }

        public ImageCacheParams(String diskCacheDirName){
            this(diskCacheDirName, ImageCache.defaultMemCacheSize);
        }

    }
}
