package com.xiaomi.router.common.imageviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Reads image sizes and decodes images small enough for the viewer.
 */
class ImageLoader {

    private ImageLoader() {
    }

    /** The image's size only (outWidth and outHeight); -1 each when it can not be read. */
    static BitmapFactory.Options getBitmapOptions(InputStreamLoader loader) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = loader.getInputStream();
        if (in != null) {
            BitmapFactory.decodeStream(in, null, options);
        } else {
            options.outWidth = -1;
            options.outHeight = -1;
        }
        loader.close();
        return options;
    }

    /**
     * The file decoded at the smallest power-of-two sample that keeps it within maxPixels pixels;
     * null when it can not be decoded.
     */
    static Bitmap getBitmap(String path, int maxPixels) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = getBitmapOptions(new InputStreamLoader(path));
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, decode);
    }
}
