package com.xiaomi.router.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Turns a loaded bitmap into the one that is shown, after it has been read from the disk cache.
 */
public interface BitmapFilter {
    Bitmap apply(Bitmap source, Context context);

    /** Tells filters apart in memory cache keys. */
    String getKey();
}
