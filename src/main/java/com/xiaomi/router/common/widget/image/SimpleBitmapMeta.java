/*
 * Exposes an in-memory bitmap as JPEG image metadata, reading size and drawable directly from the
 * bitmap, with a null bitmap giving zero size and no drawable.
 */
package com.xiaomi.router.common.widget.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class SimpleBitmapMeta extends ImageMeta {

    protected Bitmap bitmap = null;

    public SimpleBitmapMeta(Bitmap bitmap) {
        super("", "image/jpeg");
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public Drawable createDrawable(int maxPixels) {
        return this.bitmap == null ? null
                : new BitmapDrawable(Resources.getSystem(), this.bitmap);
    }

    @Override
    public Drawable createDefaultDrawable() {
        return createDrawable(MAX_DECODE_PIXELS);
    }

    /**
     * Left empty since the getters read the bitmap, so the decoded flag is never set and nothing
     * is decoded.
     */
    @Override
    public void ensureBounds() {
    }
}
