/*
 * Produces bitmaps of the digit pictures scaled to one fixed width and height, drawing each
 * digit's drawable into a new bitmap only when no stored copy is found. Drawn bitmaps go into a
 * weak map keyed by digit, and two single-entry slots keep the latest bitmaps for digits that are
 * neighbours, so a rolling digit and the one after it are served without a map lookup.
 * getDigitBitmap checks the primary slot, then the secondary slot, then the map, and draws only
 * when all three miss. getDigitSize reads the pixel size of the first digit picture without
 * decoding its pixels.
 */
package com.xiaomi.router.module.channelselect.widget;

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

    // drawable resource ids of the digit pictures, indexed by digit 0-9
    private static final int[] digitDrawableIds = {
            2130837996,
            2130837991,
            2130837995,
            2130837994,
            2130837989,
            2130837988,
            2130837993,
            2130837992,
            2130837987,
            2130837990
    };

    /**
     * Target width of every bitmap this object draws, as passed to the constructor.
     */
    private int width;

    private int height;

    private Context context;

    /**
     * Holds every bitmap drawn so far, keyed by digit, and is consulted only after both slots
     * miss.
     */
    private WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<Integer, Bitmap>();

    /**
     * Reused for each drawing rather than allocated per bitmap.
     */
    private Matrix scaleMatrix = new Matrix();

    /**
     * One of two slots for recently used digits; updateCache clears a slot whose digit is more
     * than one away from the requested key.
     */
    private CachedBitmap primaryCache = new CachedBitmap();

    private CachedBitmap secondaryCache = new CachedBitmap();

    public DigitPictureData(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public Drawable getDigitDrawable(int index) {
        int drawableId = digitDrawableIds[index];
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * A digit below 10 is its own key, and the caller's digitKey is used only for 10 or more; for
     * example getDigitBitmap(10, 0) returns the picture for 0.
     */
    public Bitmap getDigitBitmap(int digit, int digitKey) {
        if (digit < 10) {
            digitKey = digit;
        }

        Bitmap result = null;
        if (primaryCache.holdsDigit(digitKey)) {
            result = primaryCache.bitmap;
        } else if (secondaryCache.holdsDigit(digitKey)) {
            result = secondaryCache.bitmap;
        } else {
            Bitmap bitmap = bitmapCache.get(digitKey);
            if (bitmap != null) {
                updateCache(digitKey, bitmap);
                result = bitmap;
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                Drawable drawable = getDigitDrawable(digitKey);
                // A drawable that reports a zero intrinsic size is drawn with its current bounds
                // and no scaling; otherwise it is stretched to fill the bitmap, for example a
                // 30-pixel-wide picture with width 60 gets scale 2.
                if (drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    float sw = (float)width / drawable.getIntrinsicWidth();
                    float sh = (float)height / drawable.getIntrinsicHeight();
                    scaleMatrix.setScale(sw, sh);
                    canvas.setMatrix(scaleMatrix);
                }
                drawable.draw(canvas);

                canvas.restore();
                if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    MyLog.log("program error, length inconsistency");
                }

                // The new bitmap is stored before it goes into a slot, so a later miss on both
                // slots can reuse it instead of drawing it again.
                bitmapCache.put(digitKey, bitmap);
                updateCache(digitKey, bitmap);

                result = bitmap;
            }
        }
        return result;
    }

    /**
     * Offers the bitmap to the primary slot first and then to the secondary slot; the secondary
     * takes it only if the primary does not now hold this key, so the two slots never end up with
     * the same digit.
     */
    private void updateCache(int digitKey, Bitmap bitmap) {
        boolean add = false;
        if (isSlotAvailable(digitKey, primaryCache)) {
            primaryCache.bitmap = bitmap;
            primaryCache.digit = digitKey;
            add = true;
        }
        // isSlotAvailable runs on the secondary slot even when the primary was just filled, so a
        // far-off digit there is cleared at this point: with primary 3, secondary 8 and key 4,
        // primary keeps 3 and secondary is cleared and then gets 4.
        if (isSlotAvailable(digitKey, secondaryCache)) {
            if (!primaryCache.holdsDigit(digitKey)) {
                secondaryCache.bitmap = bitmap;
                secondaryCache.digit = digitKey;
            }
            add = true;
        }
        // Both slots still hold digits one away from the key, for example 3 and 5 when the key is
        // 4, so the bitmap is returned without being placed in a slot.
        if (!add) {
            MyLog.log("oops, unexpected {} , current {} {}", digitKey, primaryCache.digit, secondaryCache.digit);
        }
    }

    /**
     * Clears the slot as a side effect when its digit differs from the key by more than one, then
     * reports whether the slot is empty.
     */
    private boolean isSlotAvailable(int digitKey, CachedBitmap cache) {
        if (cache.bitmap != null) {
            if (Math.abs(cache.digit - digitKey) > 1) {
                cache.bitmap = null;
            }
        }
        return cache.bitmap == null;
    }

    /**
     * FastDigitRender uses this as the pixel height of one step of the roll.
     */
    public int getHeight() {
        return height;
    }

    static class CachedBitmap {
        Bitmap bitmap;
        /**
         * Starts at -1 so a fresh slot matches no digit key.
         */
        int digit = -1;

        public boolean holdsDigit(int digit) {
            // A slot that was cleared never matches, even if its digit equals the key.
            return this.digit == digit && bitmap != null;
        }
    }

    public static Point getDigitSize(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Makes decodeResource fill in only outWidth and outHeight instead of decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), digitDrawableIds[0], options);
        return new Point(options.outWidth, options.outHeight);
    }
}
