/*
 * Constants for the image viewer: keys for shared extras, a thumbnail size, a 2048-pixel limit per
 * side, and the external storage root path, which is read once when the class loads.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.os.Environment;

public final class ViewerConfig {
    public static final String shareUrlKey = "sina_share_url";
    public static final String shareTitleKey = "sina_share_title";
    public static final int thumbnailSize = 100 * 8;
    public static final int maxWidth = 2048;
    public static final int maxHeight = 2048;

    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
}
