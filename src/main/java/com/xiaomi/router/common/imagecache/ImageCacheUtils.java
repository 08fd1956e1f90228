/*
 * Static helpers for the image cache: bitmap byte size, external storage checks, cache directory
 * lookup, free space on a path, quiet closing, and hashing URLs into disk cache keys. Version
 * checks call the newer platform API when it exists and fall back to older calls otherwise.
 */
package com.xiaomi.router.common.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;

@SuppressLint("NewApi")
public class ImageCacheUtils {
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Without getByteCount, the size is bytes per row times row count; for example, 100 rows
        // of 400 bytes give 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        // Without the platform call, storage is assumed removable, so getDiskCacheDir picks the
        // external cache only when it is mounted.
        return true;
    }

    public static File getExternalCacheDir(Context context) {
        if (hasExternalCacheDir()) {
            File result = context.getExternalCacheDir();
            if (result != null) return result;
        }
    	// Fallback path under the external storage root when the context reports no external cache
    	// directory; the directory is not created here.
    	String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
    	File result = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    	return result;
    }

    public static long getUsableSpace(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Casting to long before multiplying keeps large volumes from overflowing int; 4096-byte
        // blocks times 1000000 blocks is 4096000000.
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }
    
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
    
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A disk cache key for the url: the MD5 of its UTF-8 bytes in lower-case hex, which keeps to
     * the characters DiskLruCache allows in keys.
     */
    public static String hashKey(String url) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative, so it prints as exactly two hex
                // digits; byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the key falls back to the url's hashCode written in
            // decimal.
            return String.valueOf(url.hashCode());
        }
    }
}
