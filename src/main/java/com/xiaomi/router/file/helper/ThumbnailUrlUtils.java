/*
 * Chooses a thumbnail size string from a fixed list and appends it to a URL as a thumb query
 * parameter.
 */
package com.xiaomi.router.file.helper;

import android.text.TextUtils;

public class ThumbnailUrlUtils {
    private static final int THUMBNAIL_SIZES[] = {
        192, 256, 384, 1024
    };

    /**
     * 优先选择分辨率比请求值稍微大一些的缩略图
     */
    public static String pickSize(int requestSize) {
        String sizeStr = "";
        for (int sz : THUMBNAIL_SIZES) {
            sizeStr = sz + "x";
            // Picks the first size above 90% of the request, so 300 gives "384x"; when no size
            // qualifies, the last one, "1024x", is kept.
            if (sz > 0.9 * requestSize) {
                break;
            }
        }

        return sizeStr;
    }

    public static String buildThumbUrl(String url, String size) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(size)) {
            return url;
        }

        return String.format("%s?thumb=%s", url, size);
    }
}
