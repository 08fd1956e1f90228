/*
 * Makes digit bitmaps of a fixed target size by scaling the digit drawables, and hands them to the
 * digit renderers. Each bitmap is built once and kept in a weak map keyed by digit. Two strong
 * slots also hold the most recently used digits, as long as they stay next to each other.
 * getDigitSize reads the natural pixel size of the digit 0 image without decoding it.
 */
package com.xiaomi.router.channelselect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.xiaomi.router.common.log.MyLog;

import java.util.WeakHashMap;

public class DigitPictureData {
    // drawable resource ids of the digits 0 to 9
    private static final int[] digitResIds = new int[] {
        2130837927,
        2130837922,
        2130837926,
        2130837925,
        2130837920,
        2130837919,
        2130837924,
        2130837923,
        2130837918,
        2130837921,
    };

    private int targetWidth;
    private int targetHeight;

    /**
     * Holds every digit bitmap built so far, keyed by digit. It is checked after both slots miss
     * and before a new bitmap is drawn.
     */
    private WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<Integer, Bitmap>();
    private Matrix matrix = new Matrix();

    private Context context;

    /**
     * Two slots for the digits in use. claimSlot lets each slot hold only a digit within one of
     * the one being requested.
     */
    private CachedBitmap primaryCache = new CachedBitmap();
    private CachedBitmap secondaryCache = new CachedBitmap();

    public DigitPictureData(Context context, int targetWidth, int targetHeight) {

        this.context = context;

        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        MyLog.debug("target bitmap size, width %d, height %d", this.targetWidth, this.targetHeight);
    }

    /**
     * The digit is used directly as an index, so it must be 0 to 9.
     */
    public Drawable getDigitDrawable(int digit) {
        int resId = digitResIds[digit];
        return context.getResources().getDrawable(resId);
    }

    public Bitmap getDigitBitmap(int digit, int defaultDigit) {
        // Digits of 10 or more fall back to defaultDigit. FastDigitRender asks for digit + 1 with
        // a default of 0, so 10 wraps to 0.
        if (digit < 10) {
            defaultDigit = digit;
        }

        Bitmap bitmap;
        if (primaryCache.matches(defaultDigit)) {
            bitmap = primaryCache.bitmap;
        } else if (secondaryCache.matches(defaultDigit)) {
            bitmap = secondaryCache.bitmap;
        } else {
            bitmap = bitmapCache.get(defaultDigit);
            if (bitmap != null) {
                cacheBitmap(defaultDigit, bitmap);
            } else {
                bitmap = Bitmap.createBitmap(
                        targetWidth,
                        targetHeight,
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                canvas.save();

                Drawable digitDrawable = getDigitDrawable(defaultDigit);

                // A drawable with no intrinsic size gets no bounds or scaling from this method and
                // is drawn as it is.
                if (digitDrawable.getIntrinsicWidth() != 0
                        && digitDrawable.getIntrinsicHeight() != 0) {
                    digitDrawable.setBounds(0, 0,
                            digitDrawable.getIntrinsicWidth(),
                            digitDrawable.getIntrinsicHeight());

                    MyLog.debug("bounds width %d, height %d", digitDrawable.getIntrinsicWidth(), digitDrawable.getIntrinsicHeight());

                    // Stretches the drawable's natural size to the target size. For example, a
                    // 40x60 image for an 80x90 target scales by 2.0 and 1.5.
                    matrix.setScale(
                            targetWidth / (float) digitDrawable.getIntrinsicWidth(),
                            targetHeight / (float) digitDrawable.getIntrinsicHeight());

                    canvas.setMatrix(matrix);
                }

                digitDrawable.draw(canvas);

                canvas.restore();

                if (bitmap.getWidth() != targetWidth
                        || bitmap.getHeight() != targetHeight) {
                    MyLog.error("program error, length inconsistency");
                }

                bitmapCache.put(defaultDigit, bitmap);

                cacheBitmap(defaultDigit, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Places the bitmap in a free slot. For example, with slots holding 6 and 7, a request for 5
     * keeps 6 (one away) and frees 7 (two away), so 5 goes into the secondary slot. With 4 and 6,
     * a request for 5 frees neither slot and logs an error. The bitmap is still returned, just not
     * kept in a slot.
     */
    private void cacheBitmap(int defaultDigit, Bitmap bitmap) {
        boolean cached = false;
        if (claimSlot(defaultDigit, primaryCache)) {
            primaryCache.bitmap = bitmap;
            primaryCache.index = defaultDigit;
            cached = true;
        }
        if (claimSlot(defaultDigit, secondaryCache)) {
            // Keeps both slots from holding the same digit when both were free.
            if (!primaryCache.matches(defaultDigit)) {
                secondaryCache.bitmap = bitmap;
                secondaryCache.index = defaultDigit;
            }
            cached = true;
        }

        if (!cached) {
            MyLog.error("oops, unexpected %d %d , current %d", primaryCache.index, secondaryCache.index, defaultDigit);
        }
    }

    /** Frees the slot if it holds a digit more than one away; returns whether the slot is free. */
    private boolean claimSlot(int defaultDigit, CachedBitmap cachedBitmap) {
        if (cachedBitmap.bitmap != null) {
            if (Math.abs(cachedBitmap.index - defaultDigit) > 1) {
                cachedBitmap.bitmap = null;
            }
        }

        return cachedBitmap.bitmap == null;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    /**
     * One slot: the digit it holds plus its bitmap. An index of -1 or a null bitmap makes it match
     * nothing.
     */
    static class CachedBitmap {
        int index = -1;
        Bitmap bitmap;

        public boolean matches(int defaultDigit) {
            return index == defaultDigit && bitmap != null;
        }
    }

    public static Point getDigitSize(Context context){
        int resId = digitResIds[0];

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only outWidth and outHeight; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        return new Point(options.outWidth, options.outHeight);
    }
}
