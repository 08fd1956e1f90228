/*
 * Variant of the rolling digit renderer that builds each scrolling frame in an offscreen bitmap
 * the size of bounds, then copies it onto the target canvas. update turns elapsed time into a
 * wrapped scroll offset the same way as the plain roll. While running, draw shows the pair of
 * digits around that offset; afterwards it shows countOfNumbers % 10. The listener fires only from
 * update, once elapsed time passes the duration. setColor stores the color that scramblePixels
 * writes into, or blends with, randomly chosen pixels.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.nio.ByteBuffer;
import java.util.Random;

import com.xiaomi.router.common.log.MyLog;

public class ShaderDigitRenderer implements DigitRenderer {

    private static final int DIGIT_COUNT = 10;

    private DigitBitmapCache digits;

    private Rect bounds;
    private Interpolator interpolator;
    private long startTime;
    private int durationMillis;
    private int countOfNumbers;


    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect scratchSrc = null;
    private Rect scratchDst = null;
    private int unitHeight = 0;
    private Bitmap scratchBitmap = null;
    private ByteBuffer pixelBuffer = null;
    private Random random = new Random();
    private int scrollOffset;

    private OnFinishListener listener;
    private int shaderColor;

    public ShaderDigitRenderer(DigitBitmapCache data, Rect rect, Interpolator interpolator, int durationMils,
                               int countOfNumbers) {
        this.digits = data;
        this.bounds = rect;
        this.interpolator = interpolator;
        this.durationMillis = durationMils;
        this.countOfNumbers = countOfNumbers;
    }

    /**
     * Reads bitmap into a reused byte buffer, rewrites pixels from row clipStart up to but not
     * including row clipEnd - 1 (clamped to the bitmap), then writes the buffer into
     * scratchBitmap, which must already exist at the same size.
     */
    private void scramblePixels(Bitmap bitmap, int clipStart, int clipEnd) {
        if (clipStart < 0) {
            clipStart = 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (clipEnd > height) {
            clipEnd = height;
        }

        // Sized at four bytes per pixel and reallocated only when the pixel count changes.
        if (pixelBuffer == null
                || pixelBuffer.capacity() != width * height * 4) {
            pixelBuffer = ByteBuffer.allocate(width * height * 4);
        }
        pixelBuffer.rewind();
        bitmap.copyPixelsToBuffer(pixelBuffer);
        pixelBuffer.rewind();
        // lerpStep spreads 0.7 across the region's rows, so the blend weight starts at 0.1 and
        // stays below 0.8; e.g. rows 0 to 70 give a step of 0.01.
        float lerpStep = 0.7f / (clipEnd - clipStart);
        float lerpPct = 0.1f;
        int c = this.shaderColor;
        for (int i = clipStart * width, len = (clipEnd - 1) * width; i < len; i++) {
            int p = pixelBuffer.getInt(i * 4);
            // Pixels under alpha 50 stay as they are. Half of the others are skipped, and the rest
            // split 1:2:2 between the solid shader color, the original value and a blend.
            if (Color.alpha(p) >= 50) {
                if (random.nextBoolean()) {
                    continue;
                }
                int pct = random.nextInt(5);
                if (pct == 0) {
                    pixelBuffer.putInt(i * 4, c);
                } else if (pct < 3) {
                    pixelBuffer.putInt(i * 4, p);
                } else {
                    // The weight rises only when a row's first pixel reaches this blend branch.
                    if (i % width == 0) {
                        lerpPct += lerpStep;
                    }
                    // Weights p by lerpPct and the shader color by the remainder over their low 24
                    // bits.
                    int color2 = (int) ((p & 0x00ffffff) * lerpPct + (c & 0x00ffffff) * (1 - lerpPct));
                    // 恢复透明度
                    color2 = color2 | 0xFF000000;
                    pixelBuffer.putInt(i * 4, color2);
                }
            }
        }
        pixelBuffer.rewind();
        scratchBitmap.copyPixelsFromBuffer(pixelBuffer);
    }

    /**
     * Clears scratchBitmap, draws the digit pair at its origin, then copies it to the top-left of
     * bounds. The bitmap is created on first use from the size of bounds. bounds is held by
     * reference, so if that Rect later changes size, the frame is logged and skipped.
     */
    private void drawFrame(Canvas canvas, int digit, boolean closeToSrc) {
        if (scratchBitmap == null) {
            scratchBitmap = Bitmap.createBitmap(bounds.width(),
                    bounds.height(), Bitmap.Config.ARGB_8888);
        } else {
            if (bounds.width() != scratchBitmap.getWidth()
                    || bounds.height() != scratchBitmap.getHeight()) {
                MyLog.error("Size inconsistency");
                return;
            }
        }
        Canvas newCanvas = new Canvas(scratchBitmap);
        newCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // closeToSrc draws the digit unshifted; otherwise this is the pixels past the digit's
        // boundary, e.g. scrollOffset 130, height 40 and digit 3 give 10.
        int digitYOffset = closeToSrc ? 0 : scrollOffset - digits.getHeight() * digit;
        drawDigitPair(newCanvas, digitYOffset, digit);
        canvas.drawBitmap(scratchBitmap, bounds.left, bounds.top, null);
    }

    /**
     * Same split as the plain roll, but in scratch-bitmap coordinates from (0,0) and without a
     * Paint.
     */
    private void drawDigitPair(Canvas canvas, int counter, int digit) {
        Bitmap bitmap = digits.getDigitBitmap(digit, 9);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Fill upper half
        srcRect.top = counter;
        srcRect.bottom = bitmapHeight;
        dstRect.top = 0;
        dstRect.bottom = srcRect.height();
        setRectHorizontal(srcRect, 0, bitmapWidth);
        setRectHorizontal(dstRect, 0, bitmapWidth);

        canvas.drawBitmap(bitmap, srcRect,
                dstRect, null);

        if (counter > 0) {
            bitmap = digits.getDigitBitmap(digit + 1, 0);
            srcRect.top = 0;
            srcRect.bottom = counter;
            dstRect.top = bitmapHeight - counter;
            dstRect.bottom = bitmapHeight;
            setRectHorizontal(srcRect, 0, bitmapWidth);
            setRectHorizontal(dstRect, 0, bitmapWidth);
            canvas.drawBitmap(bitmap, srcRect,
                    dstRect, null);

        }
    }

    private void setRectHorizontal(Rect rect, int left, int width) {
        rect.left = left;
        rect.right = left + width;
    }


    private int getUnitHeight() {
        if (unitHeight != 0) {
            return unitHeight;
        }
        unitHeight = bounds.height() / 8;
        return unitHeight;
    }

    @Override
    public void setColor(int color) {
        this.shaderColor = color;
    }

    @Override
    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void drawScrolling(Canvas canvas) {
        int digit = scrollOffset / digits.getHeight();
        drawFrame(canvas, digit, false);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // Final digit, e.g. countOfNumbers 23 shows 3.
        int number = countOfNumbers % 10;
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.setTranslate(bounds.left, bounds.top);
        // drawDigitPair draws at the origin, so this translation places it in the slot; setMatrix
        // replaces the canvas matrix outright, and save/restore brings the previous one back.
        canvas.setMatrix(matrix);
        drawDigitPair(canvas, 0, number);

        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        if (isFinished()) {
            drawStatic(canvas);
        } else {
            drawScrolling(canvas);
        }
    }

    @Override
    public void update() {
        int height = digits.getHeight();
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        float timeRate = (float) (SystemClock.uptimeMillis() - startTime)
                / durationMillis;
        if (timeRate > 1) {
            if (listener != null) {
                listener.onFinished();
                listener = null;
            }
            return;
        }
        float linearOffset = interpolator.getInterpolation(timeRate);
        int realOffset = (int) (linearOffset * (height * countOfNumbers));
        this.scrollOffset = realOffset;
        int loopLimit = height * DIGIT_COUNT;
        // Wraps to ten digit heights, e.g. 460 with height 40 becomes 60.
        if (scrollOffset > loopLimit) {
            scrollOffset = scrollOffset % loopLimit;
        }

    }

    @Override
    public boolean isFinished() {
        return SystemClock.uptimeMillis() - startTime > durationMillis;
    }

}
