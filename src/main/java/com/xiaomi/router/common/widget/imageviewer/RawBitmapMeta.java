/*
 * Presents an in-memory bitmap through the ImageMeta interface, reporting its size straight from
 * the bitmap and never loading anything; a null bitmap gives zero size and no drawable.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RawBitmapMeta extends ImageMeta {
    protected Bitmap bitmap;

    public RawBitmapMeta(Bitmap bitmap) {
        // The empty path with a JPEG type sets isImage and isJpeg through the path constructor.
        super("", "image/jpeg");
        this.bitmap = bitmap;
    }

    /**
     * Left empty so the lazy bounds decode never runs; the size getters read the bitmap instead.
     */
    @Override
    public void ensureLoaded() {
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public Drawable getDrawable() {
        // A limit of 0 is harmless because createDrawable ignores it.
        return createDrawable(0);
    }

    @Override
    public Drawable createDrawable(int pixels) {
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }
}
