/*
 * Bitmap helpers: one shrinks a bitmap until its pixel memory fits a byte limit, the other turns a
 * decoded image upright using its file's EXIF orientation. rotateByExif recycles its input when it
 * makes a rotated copy, so callers must use only the returned bitmap.
 */
package com.xiaomi.router.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.xiaomi.router.common.log.MyLog;

public class ImageUtils {
    /**
     * Each pass rescales the original by a ratio that shrinks by 0.9 each time. E.g. a 1000x800
     * ARGB_8888 bitmap (about 3.2 MB) with a 2 MB limit is tried at 1000, 900, 810 and 729 wide,
     * stopping at 729x583 (about 1.7 MB). Gives null on OutOfMemoryError, and origin itself when
     * it is already within the limit.
     */
    public static Bitmap compressToSize(long minSize, Bitmap origin) {
        // 没必要压缩了。如果origin在内存中占的空间少有限制参数minSize的话。
        Bitmap result = null;
        try {
            double scaleRatio = 1;
            long sizeInMem = origin.getRowBytes() * origin.getHeight();
            // 每一次循环，压缩的比例越大，砍掉的图片像素就越多
            while (sizeInMem > minSize) {
                // The first pass at ratio 1 can hand back origin itself, which must stay usable,
                // so only intermediate copies are recycled.
                if (result != null && !result.equals(origin)) {
                    result.recycle();
                }
                result = Bitmap.createScaledBitmap(origin,
                        (int) (origin.getWidth() * scaleRatio), // 水平压缩比例
                        (int) (origin.getHeight() * scaleRatio), // 垂直压缩比例
                        true);
                sizeInMem = result.getRowBytes() * result.getHeight();
                // 每次增大压缩量。
                scaleRatio = 0.9f * scaleRatio;
            }
        } catch (OutOfMemoryError err) {
            // 内存不足时返回null
            return null;
        }
        // 返回最新的result
        if (result != null) {
            return result;
        } else {
            // 当调用此方法时，如parameter value小于maximum-allowed，返回origin
            return origin;
        }
    }

    /**
     * A failure reading EXIF is logged and leaves the bitmap unrotated.
     */
    public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        int degrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String tag = ExifInterface.TAG_ORIENTATION;
            int orientation = exifInterface.getAttributeInt(tag, ExifInterface.ORIENTATION_NORMAL);
            degrees = (int) ImageExifUtils.getRotationDegrees(orientation);
        } catch(Exception e) {
            MyLog.logMessage(e.getMessage());
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source object itself, so the input is recycled only when
            // a distinct copy was made.
            if (dst != bitmap) {
                bitmap.recycle();
                bitmap = dst;
            }
        }
        return bitmap;
    }
}
