/*
 * Describes one image or video, found by file path or resource id: its kind from the MIME type,
 * its EXIF rotation in degrees, and a pixel size that is measured lazily. The first getWidth or
 * getHeight call decodes only the bounds, once, and marks the meta loaded. createDrawable picks an
 * animated GifDrawable for GIFs that fit the pixel budget and otherwise decodes a bitmap from the
 * path under that budget. Subclasses override these hooks to serve bitmaps already in memory.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;

public class ImageMeta {
    public static final int defaultPixelLimit = 6000000;
    public static final int thumbnailPixels = 200 * 200;
    /**
     * createDrawable only tries the animated GIF path when the caller's budget is at least this
     * many pixels.
     */
    public static final int gifMinPixels = 409920;

    public String path;
    public String displayName;
    public long dateTaken;
    public long dateModified;
    public long dateAdded;
    public long fileSize;
    public double latitude;
    public double longitude;
    /**
     * The path constructor replaces this with degrees converted from the EXIF tag, not the raw tag
     * value.
     */
    public int orientation = ExifInterface.ORIENTATION_NORMAL;
    public boolean isVideo;
    public boolean isJpeg;
    public boolean isImage;
    public boolean isTransparent;
    public boolean hasExif;
    public boolean gif;
    public int resId;
    protected int width;
    protected int height;

    private boolean loaded;

    private void markLoaded() {
        loaded = true;
    }

    private void loadSize() {
        // A positive width, set by a constructor or subclass, skips decoding; a path is preferred
        // over a resource id, and non-images keep width 0.
        if (width <= 0) {
            if (isImage && !TextUtils.isEmpty(path)) {
                BitmapFactory.Options options = BitmapDecoder.decodeBounds(new ImageSource(path));
                // Clamping to 1 keeps a failed bounds decode, which reports a non-positive size,
                // from giving a zero or negative dimension.
                width = Math.max(1, options.outWidth);
                height = Math.max(1, options.outHeight);
            } else if (isImage && resId > 0) {
                BitmapFactory.Options options = BitmapDecoder.decodeBounds(new ImageSource(resId));
                width = Math.max(1, options.outWidth);
                height = Math.max(1, options.outHeight);
            }
        }
    }

    public void prepare() {
    }

    public int getHeight() {
        ensureLoaded();
        return height;
    }

    public Drawable getDrawable() {
        return createDrawable(ImageMeta.defaultPixelLimit);
    }

    public Drawable createDrawable(int pixels) {
        // All three must hold: a GIF, an area below the budget, and a budget of at least
        // gifMinPixels; with the default 6,000,000 a 1000×800 GIF (800,000) qualifies, while
        // thumbnailPixels (40,000) never does.
        if (gif && width * height < pixels && pixels >= gifMinPixels) {
            GifDrawable drawable = new GifDrawable();
            // The GIF decoder is given four times the pixel budget as its cap.
            drawable.setMaxDecodeSize(pixels * 4L);
            // The resource is tried first, and the file is loaded only if that fails.
            boolean loaded = drawable.loadResource(Resources.getSystem(), resId) || drawable.loadFile(Resources.getSystem(), path);
            if (loaded)
                return drawable;
        }

        // Reached for every non-GIF and for any GIF whose animated load was skipped or failed.
        Bitmap bitmap = BitmapDecoder.decodeBitmap(path, pixels);
        if (bitmap != null)
            return new BitmapDrawable(Resources.getSystem(), bitmap);
        else
            return null;
    }

    public int getWidth() {
        ensureLoaded();
        return width;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean needsLoad() {
        return !loaded;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Loading runs at most once; the meta is marked loaded even if loadSize left the size at zero,
     * so it is not retried.
     */
    public void ensureLoaded() {
        if (!needsLoad())
            return;

        loadSize();
        markLoaded();
    }

    /**
     * mimeType must be non-null; for example "image/gif" sets isImage and gif but not isJpeg.
     */
    protected void parseMimeType(String mimeType) {
        this.isVideo = mimeType.startsWith("video");
        this.isImage = mimeType.startsWith("image");
        this.isJpeg = mimeType.equals("image/jpeg");
        this.gif = mimeType.equals("image/gif");
    }

    public ImageMeta() {
    }

    public ImageMeta(String path) {
        this(path, StoragePathUtils.getMimeType(path));
    }

    public ImageMeta(String path, String mimeType) {
        this.path = path;
        parseMimeType(mimeType);
        // If reading EXIF fails, the error is logged and orientation keeps its field default.
        try {
            ExifInterface exifInterface = new ExifInterface(this.path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            this.orientation = (int) ExifOrientationUtils.exifOrientationToDegrees(orientation);
        } catch (IOException e) {
            Logger2.logException(e);
        }
    }

    /**
     * No EXIF is read for resources, so orientation stays at its default.
     */
    public ImageMeta(int resId, String mimeType) {
        this.resId = resId;
        parseMimeType(mimeType);
    }
}
