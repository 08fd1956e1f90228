/*
 * Picks a thumbnail width suffix for a display width and appends it to a URI as a thumb query
 * parameter.
 */
package com.xiaomi.router.file.helper;

import android.text.TextUtils;

public class ThumbnailHelper {
    private static final int[] thumbWidths = { 192, 256, 384, 1024 };

    /**
     * Returns the first width above 90% of itemWidth, or else the largest. For itemWidth 300 the
     * bound is 270, so 192 and 256 fail and "384x" is returned, while 2000 gives "1024x".
     */
    public static String pickThumbSizeSuffix(int itemWidth) {
        String suffix = "";

        for (int i = 0, e = thumbWidths.length; i < e; i++) {
            suffix = thumbWidths[i] + "x";
            if (((double) thumbWidths[i]) > (double) itemWidth * 0.9) {
                break;
            }
        }

        return suffix;
    }

    public static String appendThumbParam(String uri, String suffix) {
        // If uri or suffix is empty, uri is returned unchanged.
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(suffix)) {
            uri = String.format("%s?thumb=%s", uri, suffix);
        }
        return uri;
    }
}
