/*
 * Keeps one process-wide map from file path to a soft reference holding a decoded bitmap and the
 * source image's full dimensions. loadBitmap returns the cached bitmap when isCacheUsable finds it
 * big enough. Otherwise it decodes a sampled bitmap at the requested size and replaces the map
 * entry. getCachedBitmap returns whatever is cached without a size check. Soft references let the
 * collector drop bitmaps under memory pressure, after which the next load decodes again.
 */
package com.xiaomi.router.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiaomi.router.common.log.RouterLog;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    public static class ImageSize{
        int height;
        int width;

        public ImageSize(int width, int height){
            this.height = height;
            this.width = width;
        }
    }
    public static final ImageSize DEFAULT_SIZE = new ImageSize(WIDTH, HEIGHT);

    private static final BitmapCache INSTANCE = new BitmapCache();
    public static BitmapCache getInstance(){
        return INSTANCE;
    }

    /**
     * width and height are the source file's dimensions, not those of the cached bitmap.
     */
    static class BitmapEntry{
        Bitmap bitmap;
        public int width;
        public int height;
    }

    private HashMap<String, Reference<BitmapEntry>> cache = new HashMap<String, Reference<BitmapEntry>>();

    public Bitmap loadBitmap(String filename, ImageSize imageSize) {
        if (filename == null) {
            return null;
        }
        if(imageSize == null){
            imageSize = DEFAULT_SIZE;
        }
        Reference<BitmapEntry> entryRef;
        // Only map access is locked. Decoding runs outside the lock, so two threads may decode the
        // same file, and the later put wins.
        synchronized (this) {
            entryRef = cache.get(filename);
        }
        BitmapEntry entry = null;
        if (entryRef != null) {
            entry = entryRef.get();
            if (entry != null && isCacheUsable(entry, imageSize)){
                return entry.bitmap;
            }
        }
        int width, height;
        // A stale entry still knows the source dimensions, which saves the bounds-only decode.
        if (entry != null) {
            width = entry.width;
            height = entry.height;
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Reads the image's dimensions without decoding pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, opt);
            width = opt.outWidth;
            height = opt.outHeight;
        }
        Bitmap bitmap = null;
        try {
            bitmap = DisplayUtil.decodeSampledBitmap(filename,imageSize.width, imageSize.height);
            if (entry == null) {
                entry = new BitmapEntry();
            }
            // The existing entry is updated in place. If the decode yields null, isCacheUsable
            // later rejects the entry and forces a new decode.
            entry.bitmap = bitmap;
            entry.width = width;
            entry.height = height;
            synchronized (this){
                // Reached only when decoding did not throw. On an exception the cache is unchanged
                // and null is returned.
                cache.put(filename, new SoftReference<BitmapEntry>(entry));
            }
        }catch (Exception e){
            RouterLog.error("failed to decode bitmap file"+filename, e);
        }
        return bitmap;
    }

    private boolean isCacheUsable(BitmapEntry entry, ImageSize imageSize){
        Bitmap bitmap = entry.bitmap;
        if (bitmap == null) {
            return false;
        }

        // Usable if the cached bitmap covers the request, or if it was decoded at the source's
        // full size. For example, a full-size 600x2000 decode is reused for a 720x1280 request,
        // since a new decode could not be any sharper.
        if((bitmap.getWidth() >= imageSize.width && bitmap.getHeight() >= imageSize.height)
                || (bitmap.getWidth() >= entry.width && bitmap.getHeight() >= entry.height)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * May return a bitmap smaller than a later request needs. Returns null when nothing is cached
     * or the reference was cleared.
     */
    public Bitmap getCachedBitmap(String filename) {
        if (filename == null) {
            return null;
        }
        Reference<BitmapEntry> entryRef;
        synchronized (this) {
            entryRef = cache.get(filename);
        }
        if (entryRef != null) {
            BitmapEntry entry = entryRef.get();
            if (entry != null) {
                return entry.bitmap;
            }
        }
        return null;
    }
}
