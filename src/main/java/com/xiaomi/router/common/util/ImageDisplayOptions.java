/*
 * Builds Universal Image Loader display options: cached in memory and on disk, decoded as
 * ARGB_8888, and faded in over 500 ms only when loaded from the network. Every call makes a fresh
 * builder, so adjusting one never changes another.
 */
package com.xiaomi.router.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageDisplayOptions {
    public static DisplayImageOptions.Builder defaultDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false));
    }

    public static DisplayImageOptions.Builder newBuilder() {
        return defaultDisplayOptions();
    }

    public static DisplayImageOptions getInstance() {
        return defaultDisplayOptions().build();
    }
}
