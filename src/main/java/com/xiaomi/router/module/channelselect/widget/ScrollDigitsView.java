/*
 * Draws a number from 0 to 999 as three digit columns over the ImageView. animateTo fixes
 * endNumber and has createEffects build scrolling effects, either at once or on the first layout
 * that has a size. startFrames then updates and redraws all three columns on each tick. Each
 * column's end raises finishedCount, and the third end cancels the timer and fires endListener.
 * animateScale changes the layout size in steps, and resize rebuilds settled digits at each new
 * size.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Shows a number from 0 to 999 as three digit effects side by side: animateTo scrolls them to the
 * number, animateScale grows the view in steps and redraws the settled digits at the new size.
 */
public class ScrollDigitsView extends ImageView {

    /**
     * Interval of one frame tick: integer division gives 41 ms, about 24 frames a second.
     */
    private static final int FRAME_MILLIS = 1000 / 24;

    private int durationMillis;
    /** -1 until a number is set. */
    private int endNumber = -1;
    /**
     * Set when animateTo runs before the view has a size; the global layout listener then starts
     * the scroll and clears it.
     */
    private boolean pendingStart;

    private DigitEffect leftEffect, middleEffect, rightEffect;
    /**
     * Counts the columns that reported their end in the current scroll; reset to 0 whenever
     * scrolling effects are built.
     */
    private int finishedCount;
    private CountDownTimer frameTimer;
    private EndListener endListener;

    public ScrollDigitsView(Context context) {
        super(context);
        registerLayoutListener();
    }

    public ScrollDigitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public ScrollDigitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    public void setOnAnimationListener(EndListener listener) {
        this.endListener = listener;
    }

    /**
     * Scrolls to number (999 at most) within duration ms; waits for the first layout when the
     * view has no size yet.
     */
    public void animateTo(int number, int duration) {
        // Values of 1000 or more become 999, so the hundreds digit in createEffects stays a single
        // digit.
        endNumber = number >= 1000 ? 999 : number;
        durationMillis = duration;
        if (getWidth() != 0 && getHeight() != 0) {
            createEffects(getWidth(), getHeight(), false);
            startFrames();
        } else {
            pendingStart = true;
        }
    }

    /** Grows the view to scale times its size in step steps over duration ms. */
    public void animateScale(final int duration, final int step, final float scale) {
        final int startWidth = getWidth();
        final int startHeight = getHeight();
        final int targetWidth = (int) (startWidth * scale);
        final int targetHeight = (int) (startHeight * scale);
        // Ticks every duration / step ms: duration 300 and step 3 give a tick every 100 ms.
        new CountDownTimer(duration, duration / step) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Fraction of time elapsed: 200 ms left of 300 gives 1/3, so a width growing from
                // 100 to 150 reaches 116 on that tick.
                float done = 1f - (float) millisUntilFinished / duration;
                resize(startWidth + (int) ((targetWidth - startWidth) * done),
                        startHeight + (int) ((targetHeight - startHeight) * done));
            }

            @Override
            public void onFinish() {
                // The last tick can fall short of the end, so the finish sets the exact target
                // size.
                resize(targetWidth, targetHeight);
            }
        }.start();
    }

    private void resize(final int width, final int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        // Only after a number is set are the digits rebuilt, as settled digits at the new size.
        if (endNumber != -1) {
            createEffects(width, height, true);
            invalidate();
        }
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener runs on every layout; pendingStart makes it start the scroll only
                // once for each waiting animateTo.
                if (pendingStart && getWidth() != 0 && getHeight() != 0) {
                    pendingStart = false;
                    createEffects(getWidth(), getHeight(), false);
                    startFrames();
                }
            }
        });
    }

    private void createEffects(int width, int height, boolean settled) {
        Point digitSize = DigitBitmapCache.getDigitSize(getContext());
        // digits take the middle 80% of the width, a third each, keeping the pictures' ratio
        int totalWidth = width * 8 / 10;
        int singleWidth = totalWidth / 3;
        // Example: width 300 gives totalWidth 240, 80 per digit and a left offset of 30; digit
        // pictures of 40x60 make each digit 120 high. A zero picture width falls back to the full
        // height.
        int singleHeight = digitSize.x > 0 ? singleWidth * digitSize.y / digitSize.x : height;
        int left = (width - totalWidth) / 2;
        int top = (height - singleHeight) / 2;
        DigitBitmapCache cache = new DigitBitmapCache(getContext(), singleWidth, singleHeight);
        Rect leftArea = new Rect(left, top, left + singleWidth, top + singleHeight);
        Rect middleArea = new Rect(leftArea.right, top, leftArea.right + singleWidth, top + singleHeight);
        Rect rightArea = new Rect(middleArea.right, top, middleArea.right + singleWidth, top + singleHeight);
        // 473 splits into 4, 7 and 3.
        int leftDigit = endNumber / 100;
        int middleDigit = (endNumber % 100) / 10;
        int rightDigit = endNumber % 10;
        if (settled) {
            // leading zeros are grayed
            leftEffect = EffectFactory.create(cache, leftArea, leftDigit, leftDigit == 0);
            // For 7, the left and middle zeros are both grayed; for 70, only the left zero is,
            // since the middle digit is 7.
            middleEffect = EffectFactory.create(cache, middleArea, middleDigit, leftDigit == 0 && middleDigit == 0);
            rightEffect = EffectFactory.create(cache, rightArea, rightDigit, false);
        } else {
            // each column scrolls through the digits counted so far: 473 gives 4, 47 and 473
            leftEffect = EffectFactory.create(cache, leftArea, durationMillis, leftDigit);
            middleEffect = EffectFactory.create(cache, middleArea, durationMillis, leftDigit * 10 + middleDigit);
            rightEffect = EffectFactory.create(cache, rightArea, durationMillis, endNumber);
            finishedCount = 0;
            // One listener is shared by all three columns, so onColumnEnd counts up to three.
            EndListener columnEnd = new EndListener() {
                @Override
                public void onEnd() {
                    onColumnEnd();
                }
            };
            leftEffect.setEndListener(columnEnd);
            middleEffect.setEndListener(columnEnd);
            rightEffect.setEndListener(columnEnd);
        }
    }

    private void onColumnEnd() {
        finishedCount++;
        if (finishedCount < 3) {
            return;
        }
        // The posted runnable runs after the current column's end callback returns, and only then
        // stops the frame timer.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (frameTimer != null) {
                    frameTimer.cancel();
                }
                if (endListener != null) {
                    // The listener is cleared before it is called, so it fires once; a later
                    // animateTo needs setOnAnimationListener again to be heard.
                    EndListener listener = endListener;
                    endListener = null;
                    listener.onEnd();
                }
            }
        });
    }

    private void startFrames() {
        if (frameTimer != null) {
            frameTimer.cancel();
        }
        // The timer lasts twice the scroll duration as an upper bound; it stops earlier once all
        // three columns end.
        frameTimer = new CountDownTimer(durationMillis * 2L, FRAME_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Effects exist only after createEffects has run; the check covers a tick that
                // comes before that.
                if (leftEffect != null) {
                    leftEffect.update();
                    middleEffect.update();
                    rightEffect.update();
                    invalidate();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftEffect != null) {
            leftEffect.draw(canvas);
            middleEffect.draw(canvas);
            rightEffect.draw(canvas);
        }
    }
}
