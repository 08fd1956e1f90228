/*
 * Draws a round progress indicator: a white arc that starts at the top and sweeps clockwise, with
 * the progress value drawn as a whole number in the centre. Its size comes from a width in dp
 * times the screen density. setProgress always recomputes the sweep angle but stores the value and
 * requests a redraw only when the change is worth drawing. Hiding the view with GONE resets the
 * stored value, so the next run is measured from zero again.
 */
package com.xiaomi.router.common.widget.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

public class CircleProgressView extends View {

    /**
     * Sweep of the arc in degrees, from 0 for no progress to 360 at maxValue.
     */
    private float arcAngle;

    public CircleProgressView(Context context) {
        super(context);
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.progressview_loading_bg);
        setBackgroundDrawable(drawable);
        initSize();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.progressview_loading_bg);
        setBackgroundDrawable(drawable);
        initSize();
    }

    private float maxValue = 100;
    private int widthDp = 60; // view width in dp

    // inset of the arc in pixels
    private int padding = 10;
    private float density; // density of device

    /**
     * Both sides of the square drawing area; with the default 60 dp at density 2 this is 120 px.
     */
    private float sizePx = 0; // view size in Px
    private float radius; // radius
    private int step = 2; // minimum progress increase that triggers a redraw
    private boolean updateAllowed = true;
    /**
     * Rect for calculating text area
     */
    private Rect textBounds;

    private int backgroundColor;

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Called from both constructors, from setWidth, and from onDraw if the size is still zero.
     */
    private void initSize() {
        density = getContext().getResources().getDisplayMetrics().density;
        sizePx = widthDp * density;
        radius = sizePx / 2;
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isDrawing = true;

        if (sizePx == 0) {
            // size not initialized yet
            initSize();
        }

        backgroundColor = getContext().getResources().getColor(R.color.black_50_transparent);
        super.onDraw(canvas);

        if (paint == null) {
            paint = new Paint();
        }
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(8);
        // Built only once, on the first draw, from the padding and size current at that time.
        if (arcRect == null) {
            arcRect = new RectF(padding, padding, sizePx - padding, sizePx - padding);
        }
        // A start of -90 degrees places the arc's start at twelve o'clock, and a positive sweep
        // turns clockwise.
        canvas.drawArc(arcRect, -90, arcAngle, false, paint);

        // Shows the stored progress value, which can trail arcAngle when setProgress refuses an
        // update.
        String text = String.valueOf((int) progressValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtil.dipToPx(getContext(), 18.0F));
        paint.getTextBounds(text, 0, text.length(), textBounds);

        float textBoundHeight = textBounds.height();
        // drawText takes the baseline, so adding half the text height centres the digits: with
        // size 120 and text 20 px high, the baseline is 70 and the glyphs span about 50 to 70.
        canvas.drawText(text, sizePx / 2, (sizePx + textBoundHeight) / 2, paint);

        isDrawing = false;
    }

    /**
     * Returns true only when the value was stored and a redraw was posted.
     */
    public boolean setProgress(float progressValue) {
        // Zero and full progress always go through, so a run's start and end are never skipped by
        // the step rule.
        if (progressValue == 0 || progressValue >= maxValue) {
            // allow modification
            updateAllowed = true;
        } else if (isDrawing) {
            // Intermediate values that arrive while onDraw is running are refused outright.
            return false;
        } else {
            // With step 2 and a stored 10, a new 11 is refused while 12 is accepted.
            if (progressValue - this.progressValue >= step) {
                // update progress value only when the progress increase is at least the pre-set step
                updateAllowed = true;
            } else {
                updateAllowed = false;
            }
        }

        // This runs even when the update is refused: with maxValue 100, a value of 25 still sets
        // the sweep to 90 degrees.
        arcAngle = progressValue / maxValue * 360;
        if (updateAllowed) {
            this.progressValue = progressValue;
            postInvalidate();
        }
        return updateAllowed;
    }

    public float getfArcNum() {
        return arcAngle;
    }

    public void setfArcNum(float fArcNum) {
        this.arcAngle = fArcNum;
    }

    public float getfMax() {
        return maxValue;
    }

    public void setfMax(float fMax) {
        this.maxValue = fMax;
    }

    private Paint paint = null;
    private RectF arcRect = null;

    private boolean isDrawing = false;

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // when the view is about to disappear, clear last progress value
        if (visibility == View.GONE) {
            // GONE is the only visibility that clears the value; INVISIBLE keeps it.
            progressValue = 0;
        }
    }

    // last progress value that was drawn
    private float progressValue = 0;

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * The new width affects the arc only if it is set before the first draw, because arcRect is
     * kept after that.
     */
    public void setWidth(int widthDp) {
        this.widthDp = widthDp;
        initSize();
    }
}
