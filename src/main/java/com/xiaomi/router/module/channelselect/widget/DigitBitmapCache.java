/*
 * Renders the ten digit drawables into bitmaps of one fixed width and height for the scroll
 * effects. getDigitBitmap looks first in two slots holding the most recent digits, then in the
 * WeakHashMap keyed by digit, and only on a miss draws a new ARGB_8888 bitmap. storeSlot puts each
 * returned bitmap into a slot and drops slots more than one digit away, so the slots follow a
 * digit and its neighbour while they scroll. getDigitSize reads the zero digit's size without
 * loading its pixels.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.xiaomi.router.R;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.WeakHashMap;

public class DigitBitmapCache {

    /**
     * Indexed by digit value, so callers must end up with 0 to 9 or the lookup throws.
     */
    private static final int[] digitResIds = new int[]{ 
        R.drawable.digit_zero, R.drawable.digit_one, R.drawable.digit_two, R.drawable.digit_three, 
        R.drawable.digit_four, R.drawable.digit_five, R.drawable.digit_six, R.drawable.digit_seven, 
        R.drawable.digit_eight, R.drawable.digit_nine 
    };
    private Context context;
    private int width;
    private int height;
    private WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<Integer, Bitmap>();
    private Matrix scaleMatrix = new Matrix();
    private CacheSlot currentSlot = new CacheSlot();
    private CacheSlot nextSlot = new CacheSlot();

    public DigitBitmapCache(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

   public Drawable getDigitDrawable(int digit) {
        int resId = digitResIds[digit];
        return context.getResources().getDrawable(resId);
    }

    /**
     * div replaces any digit of 10 or more. The scroll effects ask for startDigit + 1 with div 0,
     * so 9 + 1 wraps to 0. They ask for startDigit with div 9, so a digit index of 10 shows 9.
     * Negative digits are not mapped.
     */
    public Bitmap getDigitBitmap(int digit, int div) {
        if (digit >= 10)
            digit = div;
        if (this.currentSlot.matches(digit))
            return this.currentSlot.bitmap;
        if (this.nextSlot.matches(digit))
            return this.nextSlot.bitmap;
        Bitmap bitmap = this.bitmapCache.get(digit);
        if (bitmap != null) {
            storeSlot(digit, bitmap);
            return bitmap;
        }
        bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        Drawable drawable = getDigitDrawable(digit);
        // A drawable with zero intrinsic size gets no bounds or scale. Otherwise it is scaled to
        // fill the bitmap; for example, a 30x40 drawable drawn into 60x80 gets scale 2.0 on both
        // axes.
        if ((drawable.getIntrinsicWidth() != 0) && (drawable.getIntrinsicHeight() != 0)) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.scaleMatrix.setScale(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
            canvas.setMatrix(this.scaleMatrix);
        }
        drawable.draw(canvas);
        canvas.restore();
        if ((bitmap.getWidth() != this.width) || (bitmap.getHeight() != this.height))
            BackupLogger.logError("program error, length inconsistency");
        this.bitmapCache.put(digit, bitmap);
        storeSlot(digit, bitmap);
        return bitmap;
    }

    private void storeSlot(int digit, Bitmap bitmap) {
        int stored = 0;
        // Example: the slots hold 3 and 4 and 6 is stored. Both are over one away, so current
        // takes 6, next is cleared and stays empty because current already holds 6. With slots 4
        // and 6 and a request for 5, neither slot frees and the error is logged.
        if (releaseIfStale(digit, this.currentSlot)) {
            currentSlot.bitmap = bitmap;
            currentSlot.digit = digit;
            stored = 1;
        }
        if (releaseIfStale(digit, this.nextSlot)) {
            if (!this.currentSlot.matches(digit)) {
                nextSlot.bitmap = bitmap;
                nextSlot.digit = digit;
            }
            stored = 1;
        }
        if (stored == 0)
            BackupLogger.logError(String.format("oops, unexpected %d , current %d %d", digit, this.currentSlot.digit, this.nextSlot.digit));
    }

    private boolean releaseIfStale(int digit, CacheSlot slot) {
        // Returns true when the slot is empty, after freeing it if its digit is more than one step
        // from the new one.
        if ((slot.bitmap != null) && (Math.abs(slot.digit - digit) > 1))
            slot.bitmap = null;
        return slot.bitmap == null;
    }

    public int getHeight() {
        return this.height;
    }

    private static class CacheSlot {
        Bitmap bitmap;
        int digit = -1;

        public boolean matches(int newDigit) {
            return (this.digit == newDigit) && (this.bitmap != null);
        }
    }

    public static Point getDigitSize(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), digitResIds[0], options);
        return new Point(options.outWidth, options.outHeight);
    }
}
