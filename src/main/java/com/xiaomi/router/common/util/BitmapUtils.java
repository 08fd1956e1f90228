/*
 * Static helpers for Android bitmaps: shrinking until the pixel buffer fits a byte limit, rotating
 * by EXIF orientation or by a given angle, and center-cropping to a target size, plus small array
 * lookup and tolerance comparisons. The rotation methods recycle their input when they create a
 * new bitmap, so callers must use only the returned one. scaleBitmapToLimit and cropCenter recycle
 * only intermediates and leave the source alive.
 */
package com.xiaomi.router.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.xiaomi.router.common.log.RouterLog;

public class BitmapUtils {

    private static final float EPSILON_FLOAT = 0.0000001f;
    private static final double EPSILON_DOUBLE = 0.0000001;

    private BitmapUtils() {
    }

    /**
     * 将图片逐步缩小, 直到其占用的字节数不超过给定的大小
     *
     * @param max     允许的最大字节数
     * @param bitmap  待缩放的原Bitmap
     * @return 缩放后的Bitmap, OOM时返回null。
     */
    public static Bitmap scaleBitmapToLimit(long max, Bitmap bitmap) {
        try {
            Bitmap result = null;
            // Size is row bytes times height, the bitmap's pixel memory.
            int size = bitmap.getRowBytes() * bitmap.getHeight();
            double ratio = 1f;
            // The first pass uses ratio 1, then 0.9, 0.81 and so on, each time scaling the
            // original bitmap and not the previous result, so rounding does not build up.
            while (true) {
                if (size <= max) {
                    return result != null ? result : bitmap;
                }
                // Recycles the previous intermediate but never the caller's bitmap, which
                // createScaledBitmap may hand back when the size is unchanged.
                if (result != null && !result.equals(bitmap)) {
                    result.recycle();
                }
                int newWidth = (int) (bitmap.getWidth() * ratio);
                int newHeight = (int) (bitmap.getHeight() * ratio);
                result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                int newSize = result.getRowBytes() * result.getHeight();
                size = newSize;
                ratio *= 0.9f;
            }
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * 基于Exif中的旋转信息旋转图片
     *
     * @param filePath 图片文件的路径
     * @param bitmap   待处理的Bitmap
     * @return 旋转之后的Bitmap。
     */
    public static Bitmap rotateByExif(final String filePath, Bitmap bitmap) {
        int deg = 0;
        try {
            ExifInterface exif = null;
            exif = new ExifInterface(filePath);
            // If the EXIF data cannot be read the error is logged and deg stays 0, so the bitmap
            // comes back untouched.
            deg = (int) ImageExifUtils.getRotationDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
        } catch (Exception e) {
            RouterLog.error3(e.getMessage());
        }
        if (deg != 0) {
            Matrix m = new Matrix();
            m.postRotate(deg);
            Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                    .getWidth(), bitmap.getHeight(), m, true);
            // When a new bitmap was produced the input is recycled, so the caller's reference is
            // unusable afterwards.
            if (b2 != bitmap) {
                bitmap.recycle();
                bitmap = b2;
            }
        }
        return bitmap;
    }

    /**
     * 旋转图片
     *
     * @param bitmap 待处理的Bitmap
     * @param degree 旋转的角度
     * @return 待处理的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Only whole turns are removed: 450 becomes 90, while -90 stays -90 and still rotates.
        degree = degree % 360;
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != bmp2) {
                    bitmap.recycle();
                    bitmap = bmp2;
                }
            } catch (OutOfMemoryError ex) {
                /* 如果OOM，采取不旋转的办法 */
            }
        }
        return bitmap;
    }

    public static Bitmap cropCenter(Matrix matrix,
                                    Bitmap source,
                                    int targetWidth,
                                    int targetHeight,
                                    boolean keepSize) {
        int xOffset = source.getWidth() - targetWidth;
        int yOffset = source.getHeight() - targetHeight;

        // The scale-then-crop path runs when keepSize is set or the source covers the target in
        // both dimensions; otherwise the source is centered unscaled on a new canvas.
        if (keepSize || (xOffset >= 0 && yOffset >= 0)) {
            float ratioWidth = source.getWidth();
            float ratioHeight = source.getHeight();
            float ratioTarget = targetWidth;
            float ratioTarget1 = targetHeight;

            Matrix scaleMatrix = matrix;
            Bitmap scaled = source;
            Bitmap cropped = null;
            float ratio = 1f;
            // 缩放比例在 [0.9, 1] 之间时不缩放
            if ((ratioWidth / ratioHeight) > ratioTarget / ratioTarget1) {
                ratio = ratioTarget1 / ratioHeight;
                if (ratio < 0.9f || ratio > 1f) {
                    matrix.setScale(ratio, ratio);
                } else {
                    scaleMatrix = null;
                }
            } else {
                ratio = ratioTarget / ratioWidth;
                if (ratio < 0.9f || ratio > 1f) {
                    matrix.setScale(ratio, ratio);
                } else {
                    scaleMatrix = null;
                }
            }
            if (scaleMatrix != null) {
                scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaleMatrix, true);
            }

            // Offsets are halved to center the crop; clamping to zero matters when scaling was
            // skipped for a ratio in range.
            xOffset = Math.max(0, scaled.getWidth() - targetWidth);
            yOffset = Math.max(0, scaled.getHeight() - targetHeight);
            cropped = Bitmap.createBitmap(scaled, xOffset / 2, yOffset / 2, targetWidth, targetHeight);

            if (scaled != source) {
                scaled.recycle();
            }
            return cropped;
        } else {
            Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // Example: source 100x300, target 200x200 gives xOffset -100 and yOffset 100, so
            // srcRect (0,50,100,250) is drawn into dstRect (50,0,150,200), leaving 50 px bands
            // left and right that are never drawn.
            int srcXOffset = Math.max(0, xOffset / 2);
            int srcYOffset = Math.max(0, yOffset / 2);
            // calculate the coordinates of src and dest
            Rect srcRect = new Rect(srcXOffset,
                    srcYOffset,
                    srcXOffset + Math.min(targetWidth, source.getWidth()),
                    srcYOffset + Math.min(targetHeight, source.getHeight()));
            int emptyXWidth = (targetWidth - srcRect.width()) / 2;
            int emptyYWidth = (targetHeight - srcRect.height()) / 2;
            Rect dstRect = new Rect(emptyXWidth,
                    emptyYWidth,
                    targetWidth - emptyXWidth,
                    targetHeight - emptyYWidth);

            canvas.drawBitmap(source, srcRect, dstRect, null);
            return result;
        }
    }

    /**
     * Returns the first matching index, or -1; equals is called on each array slot, so slots must
     * not be null.
     */
    public static <T> int indexOf(T[] elements, T element) {
        int index = -1;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].equals(element)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Uses an absolute tolerance of 1e-7, so it only suits values of small magnitude.
     */
    public static boolean floatsEqual(float f1, float f2) {
        return Math.abs(f1 - f2) <= EPSILON_FLOAT;
    }

    public static boolean doublesEqual(double d1, double d2) {
        return Math.abs(d1 - d2) <= EPSILON_DOUBLE;
    }
}
