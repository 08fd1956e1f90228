/*
 * Draws a circular scan indicator sized to a round icon: a ring of radial ticks, an inner circle,
 * and then either the icon spinning with a caption (indeterminate mode) or a clockwise progress
 * arc with a centred number, a "%" unit and the caption. computeLayout works out the text
 * positions after each size change, and the draw helpers read them. onDraw keeps calling
 * invalidate while visible, and that repaint loop drives the spin and makes the text animators
 * show. setProgress animates the number over one second, and setIndeterminate animates the
 * caption's size and position between the two modes.
 */
package com.xiaomi.router.common.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.xiaomi.router.R;

public class ScanProgressView extends View {

    /**
     * Value at which the arc is a full circle; setMax only accepts values above zero.
     */
    private int max;
    private int arcColor;
    private float mainTextSize;
    private int mainTextColor;
    private int ringColor;
    private int tickColor;
    private float unitTextSize;
    private float indeterminateTextSize;
    private float subTextSize;
    private String subText;
    private float unitSpacing;
    private int tickCount;
    private float tickStrokeWidth;
    private float ringInset;
    private float ringPadding;
    private float ringStrokeWidth;
    private float textSpacing;
    private int subTextColor;
    /**
     * true shows the spinning icon instead of the arc and number; read from attribute index 0,
     * defaulting to true.
     */
    private boolean indeterminate;
    /**
     * Current spin in degrees, kept below one turn by drawRotatingIcon.
     */
    private float rotationAngle;
    /**
     * Spin rate in degrees per millisecond of elapsed real time, i.e. 100 degrees per second.
     */
    private final float rotateSpeed = 0.1f;
    private final int unsetValue = -1;
    /**
     * Displayed value; while progressAnimator runs it holds the in-between value, so a new
     * setProgress starts from where the old animation stopped.
     */
    private int progress = 50;
    /**
     * Shared by ticks, ring and arc; drawTicks sets the STROKE style and anti-aliasing that the
     * ring and arc rely on.
     */
    private Paint ringPaint = new Paint();
    /**
     * Square the progress arc is drawn in, set in onSizeChanged.
     */
    private RectF arcBounds = new RectF();
    private ValueAnimator progressAnimator;
    private AnimatorSet textAnimatorSet;
    private Drawable roundIcon;
    private int iconWidth;
    private int iconHeight;
    private Paint textPaint;
    /**
     * Baselines filled by computeLayout; -1 means not yet laid out.
     */
    private float mainTextY = -1;
    private float subTextY = -1;
    private float indeterminateTextY = -1;
    private String unitTextDefault = "%";
    /**
     * Alpha of the number and unit, faded from 0 to 255 when leaving indeterminate mode.
     */
    private int textAlpha = 255;
    /**
     * Caption size and baseline used for drawing: the indeterminate values, the subText values, or
     * somewhere between while textAnimatorSet runs.
     */
    private float currentTextSize;
    private float currentTextY;
    /**
     * elapsedRealtime of the previous spinning frame.
     */
    private long lastFrameTime;
    /**
     * Margin between the icon edge and the tick ring: a twentieth of the icon width, e.g. 10 px
     * for a 200 px icon.
     */
    private float strokeInset;

    private final int defaultMax = 100;
    /**
     * Defaults are converted with the current display metrics; getResources works here because
     * field initialisers run after the View constructor.
     */
    private final float defaultStrokeWidth = dpToPx(getResources(), 1.5f);
    private final float defaultRingInset = dpToPx(getResources(), 7f);
    private final float defaultRingPadding = dpToPx(getResources(), 8f);
    private final float defaultMainTextSize = spToPx(getResources(), 40f);
    private final float defaultUnitTextSize = spToPx(getResources(), 14f);
    private final float defaultUnitSpacing = dpToPx(getResources(), 1f);
    private final float defaultTextSpacing = dpToPx(getResources(), 0);
    private final float defaultSubTextSize = spToPx(getResources(), 12f);
    private final float defaultIndeterminateTextSize = spToPx(getResources(), 24f);
    private final float defaultRingWidth = dpToPx(getResources(), 1.8f);
    private final int defaultTickCount = 120;

    private final int colorWhite = Color.rgb(0xff, 0xff, 0xff);
    private final int colorBlue = Color.rgb(0x08, 0xa0, 0xe0);
    private final int colorSecondary = Color.rgb(0x45, 0x99, 0xe0);

    public ScanProgressView(Context context) {
        this(context, null);
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads attributes from the layout and defStyleAttr; the TypedArray is recycled as soon as
        // applyAttributes has read it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScanProgressView, defStyleAttr, 0);
        applyAttributes(a);
        a.recycle();
    }

    // Reads the ScanProgressView styleable attributes by index.
    private void applyAttributes(TypedArray a) {
        // Indices follow the attribute order of the styleable; ring inset, padding and stroke
        // width are fixed defaults, not attributes.
        arcColor = a.getColor(7, colorWhite);
        ringColor = a.getColor(8, colorBlue);
        mainTextColor = a.getColor(16, Color.WHITE);
        mainTextSize = a.getDimension(17, defaultMainTextSize);
        this.tickColor = a.getColor(4, colorSecondary);
        this.ringInset = defaultRingInset;
        this.tickStrokeWidth = a.getDimension(6, defaultStrokeWidth);
        this.tickCount = a.getInteger(5, defaultTickCount);
        this.ringPadding = defaultRingPadding;
        unitSpacing = a.getDimension(14, defaultUnitSpacing);
        unitTextSize = a.getDimension(15, defaultUnitTextSize);
        subText = a.getString(9);
        subTextSize = a.getDimension(13, defaultSubTextSize);
        indeterminateTextSize = a.getDimension(13, defaultIndeterminateTextSize);
        subTextColor = a.getColor(10, Color.WHITE);
        textSpacing = a.getDimension(12, defaultTextSpacing);
        ringStrokeWidth = defaultRingWidth;
        progress = a.getInteger(3, 0);
        max = a.getInteger(2, defaultMax);
        indeterminate = a.getBoolean(0, true);

        // The icon's intrinsic size becomes the view's measured size and, through strokeInset,
        // sets the outer margin.
        roundIcon = getResources().getDrawable(R.drawable.tool_safe_icon_round);
        iconWidth = roundIcon.getIntrinsicWidth();
        iconHeight = roundIcon.getIntrinsicHeight();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Centre alignment makes every drawText x coordinate the text's horizontal midpoint.
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokeInset = iconWidth / 20f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and padding: the view is always exactly the icon's
        // intrinsic size.
        setMeasuredDimension(iconWidth, iconHeight);
    }

    public String getSubText() {
        return subText;
    }

    public int getProgress() {
        return progress;
    }

    @TargetApi(11)
    public void setProgress(int progress) {
        // Cancelling leaves progress at its in-between value, which becomes the start of the next
        // animation.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // Values above max wrap around, e.g. max 100 and 130 gives 30; a value equal to max is
        // kept as a full circle.
        if (progress > getMax()) {
            progress %= getMax();
        }

        // When the value already matches, nothing is animated and the cancelled animation is not
        // restarted.
        if (progress != this.progress) {
            // The animator is built once and reused, and later calls only change its start and end
            // values. Each update stores the value and redraws, so progress moves over one second
            // with ease-in and ease-out.
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofInt(getProgress(), progress);
                progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                progressAnimator.setDuration(1000);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ScanProgressView.this.progress = (Integer) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            } else {
                progressAnimator.setIntValues(this.progress, progress);
            }
            progressAnimator.start();
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0 && max != this.max) {
            this.max = max;
            invalidate();
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        // Before the first layout (height 0) the baselines are not computed, so the mode is only
        // stored; computeLayout picks the matching caption size and position once sized.
        if (getHeight() > 0) {
            if (indeterminate != this.indeterminate) {
                this.indeterminate = indeterminate;

                // Leaving indeterminate mode: over 500 ms the number fades in, and the caption
                // shrinks to subTextSize and slides from its current baseline to subTextY. These
                // listeners do not invalidate; the continuous redraw from onDraw shows their
                // values.
                if (!this.indeterminate) {
                    ValueAnimator textAnim = ValueAnimator.ofInt(0, 255);
                    textAnim.setInterpolator(new DecelerateInterpolator());
                    textAnim.setDuration(500);
                    textAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            textAlpha = (Integer) animation.getAnimatedValue();
                        }
                    });
                    ValueAnimator sizeAnim = ValueAnimator.ofFloat(indeterminateTextSize, subTextSize);
                    sizeAnim.setInterpolator(new DecelerateInterpolator());
                    sizeAnim.setDuration(500);
                    sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            currentTextSize = (Float) animation.getAnimatedValue();
                        }
                    });
                    ValueAnimator yAnim = ValueAnimator.ofFloat(currentTextY, subTextY);
                    yAnim.setInterpolator(new DecelerateInterpolator());
                    yAnim.setDuration(500);
                    yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            currentTextY = (Float) animation.getAnimatedValue();
                        }
                    });
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(sizeAnim, yAnim, textAnim);
                    // Kept so that switching back to indeterminate can cancel it.
                    textAnimatorSet = animatorSet;
                    animatorSet.start();
                } else {
                    // Returning to indeterminate mode snaps the caption back at once, with no
                    // animation.
                    if (textAnimatorSet != null) {
                        textAnimatorSet.cancel();
                    }
                    currentTextSize = indeterminateTextSize;
                    currentTextY = indeterminateTextY;
                }
            } else {
                this.indeterminate = indeterminate;
            }
        } else {
            this.indeterminate = indeterminate;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The icon fills the view. The arc square is inset on each side by ringInset + ringPadding
        // + strokeInset, so in a square view the arc lies on the inner circle.
        if (null != roundIcon) {
            roundIcon.setBounds(0, 0, w, h);
        }
        arcBounds.set(ringInset + ringPadding + strokeInset,
                ringInset + ringPadding + strokeInset,
                getWidth() - ringInset - ringPadding - strokeInset,
                getHeight() - ringInset - ringPadding - strokeInset);
        // Text baselines depend on the height, so they are recomputed on every size change.
        computeLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outer radius of the tick ring, e.g. a 200 px view with strokeInset 10 gives 90.
        float outsideRadius = Math.min(getWidth(), getHeight()) / 2f - strokeInset;
        // drawTicks must come first because it sets the stroke style that drawRingCircle and
        // drawProgressArc reuse.
        drawTicks(canvas, outsideRadius);
        drawRingCircle(canvas, outsideRadius);
        String subText = getSubText();
        if (indeterminate) {
            drawRotatingIcon(canvas);
            drawSubText(canvas, subText);
        } else {
            drawProgressArc(canvas);
            String progressStr = String.valueOf(getProgress());
            drawMainText(canvas, progressStr);
            drawSubText(canvas, subText);
        }

        // Requests the next frame at once, so the view repaints continuously while visible and not
        // fully transparent.
        if (getVisibility() == VISIBLE && getAlpha() > 0) {
            invalidate();
        }
    }

    /**
     * Centres the number and caption as one block. Ascent is negative, so a line's height is
     * descent − ascent and its baseline is top − ascent. E.g. height 200, number 60 px, spacing 0,
     * caption 20 px: block 80, top 60, number baseline 60 − its ascent, caption baseline 120 − its
     * ascent.
     */
    private void computeLayout() {
        textPaint.setTextSize(mainTextSize);
        float mainTextTop = textPaint.ascent();
        float mainTextAscent = -textPaint.ascent();
        float mainTextDescent = textPaint.descent();
        float mainTextHeight = mainTextDescent - mainTextTop;

        float subAscent = 0;
        float subHeight = 0;
        // Without a caption the block is only the number, which then sits centred on its own.
        if (!TextUtils.isEmpty(subText)) {
            textPaint.setTextSize(subTextSize);
            subAscent = -textPaint.ascent();
            float subDescent = textPaint.descent();
            subHeight = subDescent - textPaint.ascent();
        }

        float lineHeight = mainTextHeight + +textSpacing + subHeight;
        float smallTop = (getHeight() - lineHeight) / 2f;
        float mainTextBaseline = smallTop + mainTextAscent;
        mainTextY = mainTextBaseline;

        float subTextBaseline = smallTop + mainTextHeight + textSpacing + subAscent;
        subTextY = subTextBaseline;

        // The indeterminate caption is centred alone, since no number is shown in that mode.
        textPaint.setTextSize(indeterminateTextSize);
        float indeterminateTextTop = textPaint.ascent();
        float indeterminateTextAscent = -textPaint.ascent();
        float indeterminateTextDescent = textPaint.descent();
        float indeterminateTextHeight = indeterminateTextDescent - indeterminateTextTop;
        float indeterminateTextBaseline = (getHeight() - indeterminateTextHeight) / 2f + indeterminateTextAscent;
        indeterminateTextY = indeterminateTextBaseline;

        // Sets the caption to the settled size and baseline of the current mode.
        if (indeterminate) {
            currentTextSize = indeterminateTextSize;
            currentTextY = indeterminateTextY;
        } else {
            currentTextSize = subTextSize;
            currentTextY = subTextY;
        }
    }

    /**
     * Draws tickCount radial strokes from outsideRadius − ringInset out to outsideRadius,
     * 360/tickCount degrees apart (3° for the default 120). They start at 3 o'clock and go
     * clockwise, since y grows downward.
     */
    private void drawTicks(Canvas canvas, float outsideRadius) {
        ringPaint.setColor(tickColor);
        ringPaint.setStrokeWidth(tickStrokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        // Translating to the centre lets each endpoint be radius × cos/sin; restore undoes it for
        // later draws.
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        for (int i = 0; i < tickCount; i++) {
            float agl = (float) (2 * Math.PI / tickCount * i);
            double cos = Math.cos(agl);
            double sin = Math.sin(agl);
            float startX = (float) ((outsideRadius - ringInset) * cos);
            float startY = (float) ((outsideRadius - ringInset) * sin);
            float stopX = (float) (outsideRadius * cos);
            float stopY = (float) (outsideRadius * sin);
            canvas.drawLine(startX, startY, stopX, stopY, ringPaint);
        }
        canvas.restore();
    }

    /**
     * Radius outsideRadius − ringInset − ringPadding leaves a gap of ringPadding inside the ticks.
     */
    private void drawRingCircle(Canvas canvas, float outsideRadius) {
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setColor(ringColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outsideRadius - ringInset - ringPadding, ringPaint);
    }

    /**
     * Sweep is progress / max of a full turn, starting at 12 o'clock (−90°) and going clockwise,
     * e.g. 25 of 100 gives 90°; it keeps the ring's stroke width.
     */
    private void drawProgressArc(Canvas canvas) {
        float sweepAngle = getProgress() * 1.0f / getMax() * 360f;
        ringPaint.setColor(arcColor);
        canvas.save();
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, ringPaint);
        canvas.restore();
    }

    private void drawRotatingIcon(Canvas canvas) {
        // Advances the spin by elapsed ms × rotateSpeed, e.g. a 16 ms frame adds 1.6°. A gap over
        // 100 ms, such as on the first frame, counts as zero, so the icon does not jump.
        long currentTime = SystemClock.elapsedRealtime();
        long elapsed = lastFrameTime;
        if ((currentTime - lastFrameTime) > 100) {
            elapsed = currentTime;
        }
        long timeDiff = currentTime - elapsed;
        rotationAngle += (timeDiff * rotateSpeed);
        // Keeps the angle within one turn so the float does not keep growing.
        rotationAngle = (rotationAngle % 360);
        canvas.save();
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
        roundIcon.draw(canvas);
        canvas.restore();
        lastFrameTime = currentTime;
    }

    private void drawSubText(Canvas canvas, String text) {
        if (!TextUtils.isEmpty(text)) {
            textPaint.setColor(subTextColor);
            textPaint.setTextSize(currentTextSize);
            // The paint is shared with drawMainText, whose faded alpha would otherwise carry over
            // to the caption.
            textPaint.setAlpha(255);
            canvas.drawText(text, getWidth() / 2f, currentTextY, textPaint);
        }
    }

    /**
     * Draws the number centred and the unit to its right on the same baseline, both at textAlpha.
     */
    private void drawMainText(Canvas canvas, String text) {
        textPaint.setColor(mainTextColor);
        textPaint.setTextSize(mainTextSize);
        textPaint.setAlpha(textAlpha);
        float mainTextLength = textPaint.measureText(text);
        canvas.drawText(text, getWidth() / 2f, mainTextY, textPaint);

        textPaint.setTextSize(unitTextSize);
        float unitTextLength = textPaint.measureText(unitTextDefault);
        // With centred text, the unit's midpoint is the centre plus half the number's width, the
        // spacing and half the unit's width, so its left edge sits unitSpacing past the number.
        canvas.drawText(unitTextDefault, getWidth() / 2f + mainTextLength / 2 + unitSpacing + unitTextLength / 2, mainTextY, textPaint);
    }

    /**
     * Returns progress to zero and marks the number and caption baselines as unset.
     */
    private void reset() {
        progress = 0;
        mainTextY = unsetValue;
        subTextY = unsetValue;
        currentTextSize = indeterminateTextSize;
    }

    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds half a pixel on top of dp × density, e.g. 1.5 dp at density 2 gives 3.5.
        return dp * metrics.density + 0.5f;
    }

    public static float spToPx(Resources resources, float sp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        return sp * metrics.scaledDensity;
    }
}
