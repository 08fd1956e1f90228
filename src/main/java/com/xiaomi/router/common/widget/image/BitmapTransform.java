/*
 * Static bitmap helpers for rotating about the centre and for scaling and centre-cropping to a
 * target size, plus an array search and tolerance comparisons. rotateBitmap recycles its source
 * once a rotated copy exists, and scaleAndCropBitmap recycles its scaled intermediate, so callers
 * must use the returned bitmap.
 */
package com.xiaomi.router.common.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class BitmapTransform {
    private static final float EPSILON_FLOAT = 0.0000001f;
    private static final double EPSILON_DOUBLE = 0.0000001d;

    private BitmapTransform() {
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        // Multiples of 360, including 0, and a null source return the input unchanged.
        if (degrees % 360 == 0 || source == null) {
            return source;
        }

        final Matrix matrix = new Matrix();
        // The angle is reduced modulo 360, so 450 rotates by 90 and -90 stays -90, pivoting on the
        // bitmap's centre.
        matrix.setRotate(degrees % 360, source.getWidth() / 2.0f, source.getHeight() / 2.0f);

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
            // From here on, the caller's original bitmap is recycled and must not be drawn again.
            if (source != result) {
                source.recycle();
                source = result;
            }
        } catch (final OutOfMemoryError ignore) {

        }
        return source;
    }

    public static Bitmap scaleAndCropBitmap(Matrix matrix, Bitmap source, int newWidth, int newHeight, boolean autoRecycle) {
        Matrix scaler = matrix;
        int dx = source.getWidth() - newWidth;
        int dy = source.getHeight() - newHeight;
        // Taken only when autoRecycle is false and the source is narrower or shorter than the
        // target. Example: a 100x80 source and a 120x60 target give dx -20 and dy 20, then offsets
        // 0 and 10, a 100x60 source rect, and a destination rect from (10,0) to (110,60). The
        // picture is drawn 1:1, centred, on an otherwise transparent bitmap.
        if (!autoRecycle && (dx < 0 || dy < 0)) {
            // source is smaller than the target: center it on a new bitmap without scaling
            final Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(newBitmap);
            dx = Math.max(0, dx / 2);
            dy = Math.max(0, dy / 2);
            Rect srcRect = new Rect(dx, dy, dx + Math.min(newWidth, source.getWidth()), dy + Math.min(newHeight, source.getHeight()));
            int left = (newWidth - srcRect.width()) / 2;
            int top = (newHeight - srcRect.height()) / 2;
            Rect dstRect = new Rect(left, top, newWidth - left, newHeight - top);
            canvas.drawBitmap(source, srcRect, dstRect, null);
            return newBitmap;
        }
        float bitmapWidth = source.getWidth();
        float bitmapHeight = source.getHeight();
        float targetWidth = newWidth;
        float targetHeight = newHeight;
        // scale so the shorter side fits; scales within [0.9, 1.0] are skipped
        if (bitmapWidth / bitmapHeight > targetWidth / targetHeight) {
            // Example: a 400x200 source into 100x100 has a ratio of 2 > 1, so the scale is 100/200
            // = 0.5 on both axes, giving 200x100. setScale writes into the matrix the caller
            // passed in.
            float scale = targetHeight / bitmapHeight;
            if (!(scale < 0.9f) && !(scale > 1.0f)) {
                scaler = null;
            } else {
                matrix.setScale(scale, scale);
            }
        } else {
            float scale = targetWidth / bitmapWidth;
            // When the scale is skipped, scaled stays the source. For example, 105x100 into
            // 100x100 gives a scale of 1.0, so no copy is made and the crop drops the extra 5
            // columns.
            if (!(scale < 0.9f) && !(scale > 1.0f)) {
                scaler = null;
            } else {
                matrix.setScale(scale, scale);
            }
        }
        final Bitmap scaled;
        if (scaler != null) {
            scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
        } else {
            scaled = source;
        }
        // The crop splits the excess evenly: the 200x100 example gives dx 100, so columns 50 to
        // 149 are kept.
        dx = Math.max(0, scaled.getWidth() - newWidth);
        dy = Math.max(0, scaled.getHeight() - newHeight);
        Bitmap cropped = Bitmap.createBitmap(scaled, dx / 2, dy / 2, newWidth, newHeight);
        // Only the scaled intermediate is recycled; this method never recycles the source,
        // whatever autoRecycle says.
        if (scaled != source) {
            scaled.recycle();
        }
        return cropped;
    }

    /**
     * Linear search using each element's equals; returns the first matching index, or -1 when
     * nothing matches.
     */
    public static <T> int indexOf(T[] array, T s) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(s))
                return i;
        }
        return -1;
    }

    /**
     * Uses an absolute tolerance of 1e-7: values that close or closer count as equal.
     */
    public static boolean floatsEqual(float f1, float f2) {
        return Math.abs(f1 - f2) <= EPSILON_FLOAT;
    }

    public static boolean doublesEqual(double d1, double d2) {
        return Math.abs(d1 - d2) <= EPSILON_DOUBLE;
    }
}
