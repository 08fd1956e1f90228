/*
 * Picks a thumbnail size token for a display width and appends it to a URL as a thumb query.
 */
package com.xiaomi.router.file.helper;

import android.text.TextUtils;

public class ThumbHelper {

    private static final int[] sizes = {192, 256, 384, 1024};

    public static String getThumbSize(int width) {
        String thumb = "";
        for (int i = 0, num = sizes.length; i < num; ++i) {
            thumb = sizes[i] + "x";
            // Width 300 gives a threshold of 270, so the result is "384x"; widths above about 1137
            // keep "1024x".
            if (sizes[i] > width * 0.9) {
                break;
            }
        }

        return thumb;
    }

    public static String buildThumbUrl(String url, String thumb) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumb)
                ? String.format("%s?thumb=%s", url, thumb)
                : url;
    }

}
