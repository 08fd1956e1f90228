package com.xiaomi.router.common.widget.imageviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Provide some tool methods, especially for bitmap.
 */
public class BitmapUtils {

    /**
     * Tolerances for doubleEquals and floatEquals; a difference equal to the tolerance still
     * counts as equal.
     */
    private static final double DOUBLE_EPSILON = 0.0000001;
    private static final float FLOAT_EPSILON = 0.0000001f;

    /**
     * Instantiates a new bitmap utils.
     */
    private BitmapUtils() {
    }

    /**
     * Returns true if the two given {@code double} are close enough to be considered equal.
     *
     * @param a the first double.
     * @param b the second double.
     * @return true if a and b are equal.
     */
    public static boolean doubleEquals(double a, double b) {
        return Math.abs(a - b) <= DOUBLE_EPSILON;
    }

    /**
     * Returns true if the two given {@code float} are close enough to be considered equal.
     *
     * @param a the first float.
     * @param b the second float.
     * @return true if a and b are equal.
     */
    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) <= FLOAT_EPSILON;
    }

  /**
   * Finds the index of the given value in the given array using naive
   * iteration.
   * <p>
   * Returns -1 if value is not in the array.
   *
   * @param array The array to use.
   * @param value The value to look for.
   * @return The index of the value in the array.
   */
  public static <T> int indexOf(T[] array, T value) {
    for (int i = 0; i < array.length; i++) {
      // Calls equals on each element, so elements before a match must not be null; value itself
      // may be null.
      if (array[i].equals(value)) {
        return i;
      }
    }
    return -1;
  }

    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        // Returns the same object when nothing needs rotating. Otherwise the source is recycled
        // once a new bitmap exists, so callers must use only the returned bitmap.
        if (rotation == 0 || source == null) {
            return source;
        }

        //Shortcut. If given the angle is 0 degree or it means no angle, then it won't to rotate.
        int dividedAngleSum = rotation % 360;
        // Example: 450 reduces to 90 and 720 to 0; negative angles keep their sign, so -90 stays
        // -90.
        if (dividedAngleSum == 0) {
            return source;
        }

        Matrix matrix  = new Matrix();
        matrix.setRotate(dividedAngleSum, (float)source.getWidth() / 2, (float)source.getHeight() / 2);
        // On OutOfMemoryError the unrotated source is returned, not recycled.
        try {
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (source != bitmap){
                source.recycle();
                source = bitmap;
            }
        } catch (OutOfMemoryError e) {

        }
        return source;
    }

    /**
     * Sources smaller than the output in either dimension (unless forced) are centred unscaled.
     * All others are scaled to cover the output and then centre-cropped; imageMatrix is
     * overwritten when scaling.
     */
    public static Bitmap scaleAndCropBitmap(Matrix imageMatrix, Bitmap source, int outWidth, int outHeight, boolean forceFatBlackEdges) {
        Bitmap bitmap = null;

        boolean outsidePic = source.getWidth() - outWidth < 0 || source.getHeight() - outHeight < 0;

        if (outsidePic && !forceFatBlackEdges) {
            // A new ARGB_8888 bitmap starts fully transparent, so the margin around the smaller
            // image stays clear.
            Bitmap result = Bitmap.createBitmap(outWidth , outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // offset to crop center
            int offsetX = Math.max(0, (source.getWidth() - outWidth) / 2);
            int offsetY = Math.max(0, (source.getHeight() - outHeight) / 2);

            // coordinate in src bitmap
            Rect src = new Rect(offsetX, offsetY, offsetX + Math.min(outWidth, source.getWidth()), offsetY + Math.min(outHeight, source.getHeight()));

            // coordinate in dest bitmap
            int dstOffsetX = (outWidth - src.width()) / 2;
            // Example: a 100x300 source into 200x200 gives src (0,50)-(100,250) and dst
            // (50,0)-(150,200).
            int dstOffsetY = (outHeight - src.height()) / 2;
            Rect dst = new Rect(dstOffsetX, dstOffsetY, outWidth - dstOffsetX, outHeight - dstOffsetY);

            canvas.drawBitmap(source, src, dst, null);
            bitmap = result;
        } else {
            // first scale
            float ratio = (float) source.getWidth() / (float) source.getHeight();
            float outRatio = (float) outWidth / (float) outHeight;
            boolean scaled = false;
            // A wider source is scaled to the target height and its width is cropped; otherwise it
            // is scaled to the width. Example: 400x200 into 100x100 scales by 0.5 to 200x100, then
            // crops 50 from each side.
            if (ratio > outRatio) {
                // scale by height
                float scale = (float) outHeight / (float) source.getHeight();
                // Scales from 0.9 to 1.0 skip the scaled copy; the crop below trims the slightly
                // larger source instead.
                if (scale < 0.9F || scale > 1.0F) {
                    imageMatrix.setScale(scale, scale);
                    scaled = true;
                }
            } else {
                // scale by width
                float scale = (float) outWidth / (float) source.getWidth();
                if (scale < 0.9F || scale > 1.0F) {
                    imageMatrix.setScale(scale, scale);
                    scaled = true;
                }
            }
            bitmap = scaled ? Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), imageMatrix, true) : source;

            // then crop
            int cropWidth = Math.max(0, bitmap.getWidth() - outWidth);
            int cropHeight = Math.max(0, bitmap.getHeight() - outHeight);
            Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0 + cropWidth / 2, 0 + cropHeight / 2, outWidth, outHeight);
            // Only the intermediate scaled copy is recycled; the source stays with the caller.
            if (bitmap != source) {
                bitmap.recycle();
            }
            bitmap = dstBitmap;
        }
        return bitmap;
    }
}
