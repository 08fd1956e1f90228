/*
 * Describes an image source given by a file path or a resource id. It measures the image's pixel
 * size lazily, with a single bounds-only decode, and builds a Drawable for it. The result is an
 * animated GIF drawable when the GIF fits the pixel budget, otherwise a bitmap loaded from the
 * path.
 */
package com.xiaomi.router.common.imageviewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class BaseMeta {
    public int resId;
    public String path;
    public boolean gif;
    public boolean decodable;
    protected int width;
    protected int height;
    public int rotation;

    private boolean measured;

    /**
     * The measured flag is set even when readDimensions decodes nothing, so measuring is attempted
     * only once.
     */
    public void ensureMeasured() {
        if (needsMeasure()) {
            readDimensions();
            markMeasured();
        }
    }

    public boolean needsMeasure() {
        return !measured;
    }

    private void markMeasured() {
        measured = true;
    }

    private void readDimensions() {
        // A width already set skips decoding.
        if (width > 0) {
            return;
        }

        // The path is tried before the resource id.
        if (decodable && !TextUtils.isEmpty(path)) {
            BitmapFactory.Options options =
                    ImageLoader.getBitmapOptions(new InputStreamLoader(path));
            // Clamping to at least 1 keeps a failed bounds decode from leaving zero or negative
            // sizes.
            width = Math.max(1, options.outWidth);
            height = Math.max(1, options.outHeight);
        } else if (decodable && resId > 0) {
            BitmapFactory.Options options =
                    ImageLoader.getBitmapOptions(new InputStreamLoader(resId));
            width = Math.max(1, options.outWidth);
            height = Math.max(1, options.outHeight);
        }
    }

    public boolean getGif() {
        return gif;
    }

    public int getWidth() {
        ensureMeasured();
        return width;
    }

    public Drawable createDrawable(int maxSize) {
        Drawable d = null;

        // Animated GIFs are only used when they fit into the size budget
        ensureMeasured();
        // The GIF's pixel count must be below maxSize, and maxSize must be at least 409920. With
        // the default 6,000,000, a 2000x2000 GIF (4,000,000 pixels) qualifies. The long cast keeps
        // maxSize * 4 from overflowing int.
        if (gif && (width * height < maxSize) && maxSize >= 409920) {
            d = new MiuiGifAnimationDrawable();
            ((MiuiGifAnimationDrawable) d).setMaxDecodeSize((long) maxSize * 4);
            if (((MiuiGifAnimationDrawable) d).loadFromResource(Resources.getSystem(), resId) ||
                    ((MiuiGifAnimationDrawable) d).loadFromPath(Resources.getSystem(), path)) {
                return d;
            }
        }

        // The fallback loads only from path, and returns null when no bitmap is produced.
        Bitmap b = ImageLoader.getBitmap(path, maxSize);
        d = b != null ? new BitmapDrawable(Resources.getSystem(), b) : null;
        return d;
    }

    public Drawable createDefaultDrawable() {
        // 6,000,000 is compared against width * height above.
        return createDrawable(6000000);
    }
}
