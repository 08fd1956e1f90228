/*
 * Draws a horizontal slider: a thin track drawable with a cursor drawable over it, plus an
 * optional disc of a picked colour on the cursor. The cursor's left offset is set either directly
 * in pixels through setPosition, which redraws at once, or from an angle through setAngle, which
 * requests a layout so that onMeasure converts the angle once the width is known. angleMode
 * records which of the two was used last, and onMeasure lays out both drawables from
 * cursorPosition and the padding.
 */
package com.xiaomi.router.miio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.xiaomi.router.R;

public class ColorBar extends ImageView {
    /**
     * Left edge of the cursor in pixels, counted from the left padding.
     */
    private int cursorPosition;
    private Drawable backgroundDrawable;
    private Drawable cursorDrawable;
    private float angle;
    /**
     * 0 when the cursor was placed by pixel, 1 when its place must be derived from angle on the
     * next measure.
     */
    private int angleMode;
    /**
     * Display density, read once at construction and used by dpToPx for the track height.
     */
    private float density;
    private int pickerColor = Color.WHITE;
    private boolean pickerShown;
    private final Paint pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorBar(Context context) {
        super(context);
        initResources();
    }

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public ColorBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * Every constructor calls this, so the context must be an Activity.
     */
    private void initResources() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        cursorDrawable = getContext().getResources().getDrawable(R.drawable.miio_lamp_cursor);
        backgroundDrawable = getContext().getResources().getDrawable(R.drawable.remote_contro_lamp_bg);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 9 dp gives 13.5 + 0.5 = 14.
     */
    private int dpToPx(float dpValue) {
        return (int)(this.density*dpValue + 0.5f);
    }

    public void setPosition(int pixel) {
        // Values outside 0..getMeasuredPoint() are ignored; before a measure pass the measured
        // width is 0, so with a cursor of positive width no value is accepted.
        if (pixel>=0 && pixel<=getMeasuredPoint()) {
            // Switching to pixel mode stops the next onMeasure from overwriting this position with
            // one derived from the old angle.
            angleMode = 0;
            this.cursorPosition = pixel;
            // Bounds are set here because no layout pass follows; invalidate alone redraws.
            cursorDrawable.setBounds(getPaddingLeft() + cursorPosition,
                    getPaddingTop(),
                    getPaddingLeft() + cursorDrawable.getIntrinsicWidth() + cursorPosition,
                    getPaddingTop() + cursorDrawable.getIntrinsicHeight());
            invalidate();
        }
    }

    /**
     * The colour under the cursor, shown in the picker marker.
     */
    public void setColor(int color) {
        this.pickerColor = color;
        invalidate();
    }

    /**
     * Shows or hides the marker, a disc of the picked colour over the cursor.
     */
    public void setPicker(boolean shown) {
        this.pickerShown = shown;
        invalidate();
    }

    public void setAngle(float angle) {
        angleMode = 1;
        this.angle = angle;
        // The angle is turned into a position in onMeasure, which needs the measured width, so a
        // layout pass is requested rather than a plain redraw.
        requestLayout();
    }

    /**
     * Largest cursor offset, the measured width less the cursor's intrinsic width: a width of 340
     * with a 40 px cursor gives 300.
     */
    public int getMeasuredPoint() {
        return (int) ((getMeasuredWidth()) - cursorDrawable.getIntrinsicWidth() + 0.5f);
    }

    public int getCircleDim() {
        return cursorDrawable.getIntrinsicWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originHeight = MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // The spec size plus padding is passed to resolveSize, so an EXACTLY spec keeps its size,
        // an AT_MOST spec yields its limit once there is padding, and an UNSPECIFIED spec grows by
        // the padding.
        int resolvedWidth = resolveSize(originWidth + paddingLeft + paddingRight, widthMeasureSpec);
        int resolvedHeight = resolveSize(originHeight + paddingTop + paddingBottom, heightMeasureSpec);
        setMeasuredDimension(resolvedWidth, resolvedHeight);

        if (angleMode == 1) {
            // Maps 360 to 10% of the range and 0 to its end: with getMeasuredPoint() 300, angle 0
            // gives 270 + 30 = 300, 180 gives 135 + 30 = 165, and 360 gives 30; angles above 400
            // go negative and are clamped to 0 below.
            this.cursorPosition = (int) ((360 - angle) * (.9f*getMeasuredPoint()) / 360 +this.getMeasuredPoint()*.1f);
            if(this.cursorPosition<0){
                this.cursorPosition = 0;
            }
        }
        int cursorOffsetW = cursorDrawable.getIntrinsicWidth()/2;
        int cursorOffsetH = cursorDrawable.getIntrinsicHeight()/2;
        cursorDrawable.setBounds(cursorPosition + paddingLeft,
                paddingTop,
                paddingLeft + cursorDrawable.getIntrinsicWidth() + cursorPosition,
                paddingTop + cursorDrawable.getIntrinsicHeight());
        // The track is 9 dp tall, centred on the cursor's vertical middle and inset by half the
        // cursor width at both ends; at density 2 it reaches 9 px above and below that middle.
        backgroundDrawable.setBounds(paddingLeft + cursorOffsetW,
                paddingTop + cursorOffsetH - dpToPx(9)/2,
                resolvedWidth - cursorOffsetW,
                paddingTop + cursorOffsetH + dpToPx(9)/2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track first, so the cursor and then the picker disc are painted over it.
        backgroundDrawable.draw(canvas);
        cursorDrawable.draw(canvas);
        if (pickerShown) {
            pickerPaint.setColor(pickerColor);
            android.graphics.Rect bounds = cursorDrawable.getBounds();
            // Disc radius is a third of the cursor's width, centred on the cursor bounds set by
            // setPosition or onMeasure.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 3f, pickerPaint);
        }
    }
}
