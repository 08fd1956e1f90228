/*
 * Wraps an already decoded Bitmap as image metadata; its size comes from the bitmap, so inherited
 * bounds decoding stops early when width is positive.
 */
package com.xiaomi.router.common.widget.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapImageMeta extends ImageMeta {

    Bitmap bitmap;

    public BitmapImageMeta(Bitmap bitmap, String mimeType) {
        this.bitmap = bitmap;
        parseMimeType(mimeType);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.orientation = 0;
    }

    @Override
    public Drawable createDrawable(int maxPixels) {
        if (bitmap != null) {
            // The pixel limit is ignored and the bitmap is not resampled.
            return new BitmapDrawable(Resources.getSystem(), bitmap);
        } else {
            return null;
        }
    }
}
