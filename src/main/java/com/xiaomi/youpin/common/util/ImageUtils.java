package com.xiaomi.youpin.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers of the store's shared code.
 */
public class ImageUtils {

    /**
     * Writes the bitmap to the file in the given format and quality, creating the parent folder
     * where missing; the bitmap is recycled afterwards when asked. Returns false when the bitmap is
     * unusable or the write fails.
     */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean saved = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            saved = bitmap.compress(format, quality, os);
        } catch (IOException e) {
            saved = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return saved;
    }
}
