/*
 * Wraps an already decoded Bitmap as image metadata, taking width and height straight from it, so
 * nothing is decoded from a file or resource.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapImageMeta extends ImageMeta {
    Bitmap bitmap;

    public BitmapImageMeta(Bitmap bitmap, String mimeType) {
        this.bitmap = bitmap;
        parseMimeType(mimeType);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Rotation is fixed at zero, so the view applies no orientation to an in-memory bitmap.
        orientation = 0;
    }

    @Override
    public Drawable createDrawable(int pixels) {
        // The pixel limit is ignored; the bitmap is shown at its own size, and a null bitmap
        // yields no drawable.
        return bitmap != null ? new BitmapDrawable(Resources.getSystem(), bitmap) : null;
    }
}
