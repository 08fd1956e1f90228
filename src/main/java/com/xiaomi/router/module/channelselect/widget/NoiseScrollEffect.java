/*
 * Scrolls a column of digits upward over a set time, rendering each transition frame into an
 * offscreen bitmap the size of area and then copying it to the canvas. update maps elapsed time
 * through the interpolator to a pixel offset. drawTransition splits that offset into a digit and a
 * remainder, and drawDigitPair draws the tail of one digit above the head of the next. Once the
 * duration has passed, draw shows digit totalDigits % 10. blendPixels recolours pixels with random
 * noise toward fillColor.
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

import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.nio.ByteBuffer;
import java.util.Random;

public class NoiseScrollEffect implements DigitEffect {

    private static final int digitCount = 10;
    
    private DigitBitmapCache digitCache;
    private Rect area;
    private Interpolator interpolator;
    private int duration;
    private int totalDigits;
    
    // internal 
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect clipRect = null;
    private Rect spareRect = null;
    private int cachedStripHeight = 0;
    /**
     * Allocated on the first transition frame at area's size and reused. If area later has another
     * size, frames log and draw nothing.
     */
    private Bitmap scratchBitmap = null;
    private ByteBuffer pixelBuffer = null;
    
    /**
     * Pixel distance scrolled, wrapped by update to stay within ten digit heights.
     */
    private int offset;
    private long startTime;
    private Random random = new Random();
    private EndListener endListener;
    /**
     * Read only by blendPixels.
     */
    private int fillColor;

    /**
     * Constructor
     * @param cache digit bitmap cache
     * @param area rect area to show this digit
     * @param interpolator interpolator for smooth scrolling
     * @param duration duration in milliseconds for the effect
     * @param totalDigits how many digit heights to scroll; the settled digit is totalDigits % 10
     */
    public NoiseScrollEffect(DigitBitmapCache cache, Rect area, Interpolator interpolator, int duration, int totalDigits) {
        this.digitCache = cache;
        this.area = area;
        this.interpolator = interpolator;
        this.duration = duration;
        this.totalDigits = totalDigits;
    }

    @Override
    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }
    
    /**
     * startTime is set by update's first call. Before that it is 0, so this returns true once
     * uptime exceeds duration.
     */
    public boolean isFinished() {
        long now = SystemClock.uptimeMillis();
        if (now - this.startTime > this.duration) {
            return true;
        }
        return false;
    }
    
    public void update() {
        int height = digitCache.getHeight();
        // initialize the value
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        
        long now = SystemClock.uptimeMillis();
        float timeFactor = (float)(now - startTime) / (float)duration;
        // Past the duration the listener fires once and offset keeps its last value.
        if (timeFactor > 1.0f) {
            // timeout, should not continue the loop 
            if (this.endListener != null) {
                this.endListener.onEnd();
                this.endListener = null;
            }
            return;
        }
        
        // update offset using the interpolator
        float position = interpolator.getInterpolation(timeFactor);
        // Example: height 100, totalDigits 13 and position 0.9 give 1170, which wraps to 170, that
        // is digit 1 with 70 pixels scrolled. Only values above limit wrap, so exactly 1000
        // becomes digit 10, which the cache shows as 9.
        int limit = height * digitCount;
        offset = (int) (position * (height * totalDigits));
        if (offset > limit) {
            offset = offset % limit;
        }
    }

    public void draw(Canvas canvas) {
        if (isFinished()) {
            drawSettled(canvas);
        } else {
            drawTransition(canvas);
        }
    }
    
    public void drawSettled(Canvas canvas) {
        int offsetDigit = totalDigits % digitCount;
        // drawDigitPair draws from (0,0) here, so setMatrix replaces the canvas transform with a
        // translation to the area's corner. restore brings back the previous transform.
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.setTranslate(area.left, area.top);
        canvas.setMatrix(matrix);
        drawDigitPair(canvas, 0, offsetDigit);
        canvas.restore();
    }

    /**
     * With drawPair false the scratch offset is the remainder within the current digit, so the
     * transition scrolls smoothly into the next digit.
     */
    public void drawTransition(Canvas canvas) {
        int height = digitCache.getHeight();
        int offsetDigit = offset / height;
        drawDigitFrame(canvas, offsetDigit, false);
    }
    
    private void drawDigitFrame(Canvas canvas, int offsetDigit, boolean drawPair) {
        // create scratch bitmap
        if (this.scratchBitmap == null)
            this.scratchBitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        else if (area.width() != scratchBitmap.getWidth() || area.height() != scratchBitmap.getHeight()) {
            // size inconsistent means a programming error
            BackupLogger.logError("Size inconsistency");
            return;
        }
        
        Canvas scratchCanvas = new Canvas(this.scratchBitmap);
        // CLEAR wipes the previous frame, which would otherwise show through transparent parts of
        // the digits.
        scratchCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // With drawPair true the pair is drawn unshifted. Otherwise the shift is the part of
        // offset inside the current digit.
        int scratchOffset = drawPair ? 0 : (offset - offsetDigit * digitCache.getHeight());
        drawDigitPair(scratchCanvas, scratchOffset, offsetDigit);
        canvas.drawBitmap(this.scratchBitmap, area.left, area.top, null);
    }

    private void blendPixels(Bitmap bitmap, int top, int bottom) {
        top = top < 0 ? 0 : top;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bottom = bottom > height ? height : bottom;
        // Reallocated only when the pixel count changes, at 4 bytes per ARGB_8888 pixel.
        if (pixelBuffer == null || pixelBuffer.capacity() != width * height * 4) {
            pixelBuffer = ByteBuffer.allocate(width * height * 4);
        }
        pixelBuffer.rewind();
        bitmap.copyPixelsToBuffer(pixelBuffer);
        pixelBuffer.rewind();
        float noisePercent = 0.1f;
        // noisePercent starts at 0.1. It grows by this step whenever a row's first pixel reaches
        // the blend cases, so the original colour weighs more further down the band.
        float noisePerLine = 0.7f / (bottom - top);
        int fillColor = this.fillColor;
        for (int i = top * width, total = (bottom - 1) * width; i < total; ++i) {
            // get color of current pixel position
            int color = pixelBuffer.getInt(i * 4);
            int alpha = Color.alpha(color);
            boolean doFill = false;
            // Nearly transparent pixels are left alone, and about half of the rest are skipped at
            // random.
            if (alpha < 50) {
                // skip alphaless pixel
                continue;
            }
            if (random.nextBoolean()) {
                // reduce filling
                continue;
            }
            // Case 0 falls through to the break and then replaces the pixel with fillColor. Cases
            // 1 and 2 keep the pixel. Cases 3 and 4 set it to its RGB bits scaled by noisePercent
            // plus the fill colour's scaled by the remainder, at full alpha.
            switch (random.nextInt(5)) {
                case 0: 
                    // some will put fill color
                    doFill = true;
                case 1:
                case 2:
                    break;
                case 3:
                case 4:
                    if (i % width == 0) {
                        noisePercent += noisePerLine;
                    }
                    color = ((int)((0xffffff & color) * noisePercent + (0xffffff & fillColor) * (1 - noisePercent))) | (0xff << 24);
                    break;
            }
            if (doFill) {
                color = fillColor;
            }
            pixelBuffer.putInt(i * 4, color);
        }
        pixelBuffer.rewind();
        scratchBitmap.copyPixelsFromBuffer(pixelBuffer);
    }

    private void drawDigitPair(Canvas canvas, int offset, int startDigit) {
        Bitmap bitmap = digitCache.getDigitBitmap(startDigit, 9);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: height 100 and offset 30 copy rows 30 to 100 of startDigit into rows 0 to 70.
        // Rows 0 to 30 of the next digit go into rows 70 to 100, so the next digit rises from
        // below.
        this.srcRect.top = offset;
        this.srcRect.bottom = height;
        this.dstRect.top = 0;
        this.dstRect.bottom = this.srcRect.height();
        setRectSpan(this.srcRect, 0, width);
        setRectSpan(this.dstRect, 0, width);
        canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, null);
        if (offset > 0) {
            bitmap = digitCache.getDigitBitmap(startDigit + 1, 0);
            this.srcRect.top = 0;
            this.srcRect.bottom = offset;
            this.dstRect.top = height - offset;
            this.dstRect.bottom = height;
            setRectSpan(this.srcRect, 0, width);
            setRectSpan(this.dstRect, 0, width);
            canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, null);
        }
    }
    
    private void setRectSpan(Rect rect, int left, int width) {
        rect.left = left;
        rect.right = rect.left + width;
    }

    private int getStripHeight() {
        if (this.cachedStripHeight != 0) {
            return this.cachedStripHeight;
        }
        
        // A result of 0 is not cached, so areas under 8 pixels tall recompute on each call.
        this.cachedStripHeight = area.height() / 8;
        return this.cachedStripHeight;
    }
}
