/*
 * Describes one image or video item given by a file path, a resource id or subclass data, with
 * type flags set from its MIME type. Size is read lazily: getWidth and getHeight call
 * ensureBounds, which decodes bounds at most once per instance. createDrawable builds a drawable
 * under a pixel budget, trying an animated drawable for a GIF first and otherwise decoding a
 * bitmap from the path.
 */
package com.xiaomi.router.common.widget.image;

import com.xiaomi.router.common.log.RouterLog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;

public class ImageMeta {

    public static final int SMALL_PIXELS = 200 * 200;
    /**
     * Default budget for createDefaultDrawable, 6,000,000 pixels.
     */
    public static final int MAX_DECODE_PIXELS = 4000 * 1500;
    public static final int MIN_GIF_PIXELS = 854 * 480;

    public String path;
    public String name;
    public boolean checked;

    public long dateTaken;
    public long dateModified;
    public long dateAdded;

    public int resourceId;

    public long duration;
    /**
     * Degrees derived from EXIF in the path constructor; 0 otherwise.
     */
    public int orientation = 0;

    protected int width;
    protected int height;

    public boolean video;
    public boolean image;
    public boolean jpeg;
    public boolean gif;
    public boolean supported;
    public double latitude;
    public double longitude;
    /**
     * Never cleared, so bounds are never re-read after the first ensureBounds.
     */
    private boolean decoded;

    public ImageMeta() {
    }

    public ImageMeta(int resourceId, String mimeType) {
        this.resourceId = resourceId;
        parseMimeType(mimeType);
    }

    public ImageMeta(String filePath, String mimeType) {
        path = filePath;
        parseMimeType(mimeType);
        try {
            // A failed EXIF read is logged and orientation stays 0.
            ExifInterface exifInterface = new ExifInterface(path);
            int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            orientation = (int) RotationUtils.exifToDegrees(exifOrientation);
        } catch (IOException e) {
            RouterLog.error9(e);
        }
    }

    public ImageMeta(String filePath) {
        this(filePath, FileUtils.getMimeType(filePath));
    }

    protected void parseMimeType(String mimeType) {
        // mimeType must not be null; a type like "image/png" sets only image.
        video = mimeType.startsWith("video");
        image = mimeType.startsWith("image");
        jpeg = mimeType.equals("image/jpeg");
        gif = mimeType.equals("image/gif");
    }

    public void ensureBounds() {
        if (!needsDecode()) return;
        decodeBounds();
        // Set even when decodeBounds found nothing, as for a video, so the attempt is not
        // repeated.
        markDecoded();
    }

    public boolean needsDecode() {
        return !decoded;
    }

    private void markDecoded() {
        decoded = true;
    }

    private void decodeBounds() {
        // A size set beforehand, as BitmapImageMeta does, skips decoding.
        if (width > 0) return;
        BitmapFactory.Options opts;
        // Path wins over resource id; with neither, width and height stay 0.
        if (image && !TextUtils.isEmpty(path)) {
            opts = BitmapUtils.decodeBounds(new ImageSource(path));
            // Clamped to 1 so a zero or negative outWidth still gives a positive size.
            width = Math.max(1, opts.outWidth);
            height = Math.max(1, opts.outHeight);
        } else if (image && resourceId > 0) {
            opts = BitmapUtils.decodeBounds(new ImageSource(resourceId));
            width = Math.max(1, opts.outWidth);
            height = Math.max(1, opts.outHeight);
        }
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isVideo() {
        return video;
    }

    public int getWidth() {
        ensureBounds();
        return width;
    }

    public int getHeight() {
        ensureBounds();
        return height;
    }

    public Drawable createDrawable(int maxPixels) {
        // width and height are read through their getters, so bounds are decoded first if
        // needed. The limit must be at least 854*480 = 409,920 pixels.
        if (gif && getWidth() * getHeight() < maxPixels
                && maxPixels >= MIN_GIF_PIXELS) {
            ResourceDrawable d = new ResourceDrawable();
            // Bytes at 4 per pixel, computed as long; 409,920 pixels gives 1,639,680 bytes.
            d.setMemoryLimit(maxPixels * 4l);
            // Resource id first, then path; if both fail, the bitmap decode below runs instead.
            if (d.loadResourceId(Resources.getSystem(), resourceId)) {
                return d;
            } else if (d.loadPath(Resources.getSystem(), path)) {
                return d;
            }
        }

        // Only the path is used here; resourceId is not consulted.
        Bitmap b = BitmapUtils.decodeBitmap(path, maxPixels);
        if (b != null) {
            return new BitmapDrawable(Resources.getSystem(), b);
        } else {
            return null;
        }
    }

    public Drawable createDefaultDrawable() {
        return createDrawable(MAX_DECODE_PIXELS);
    }

    public void recycle() {
    }

}
