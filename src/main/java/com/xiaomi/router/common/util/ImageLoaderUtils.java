/*
 * Returns a new options builder that caches in memory and on disk, decodes to ARGB_8888 and fades
 * images in over 500 ms. Callers can add further settings before calling build().
 */
package com.xiaomi.router.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderUtils {
    public static DisplayImageOptions.Builder defaultDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false));
        return builder;
    }
}
