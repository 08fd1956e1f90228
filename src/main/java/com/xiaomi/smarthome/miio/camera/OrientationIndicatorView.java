/*
 * Draws a quarter-circle gauge with two tick lines and a dot whose place on the arc follows the
 * ratio given to setRatio. onLayout works out the arc bounds and tick end points from the view
 * size, and dispatchDraw uses them. The gauge is drawn only while mIsDraw is true, mIsMiniScale is
 * false and P2PVideoPlayer reports that playback has started. setRatio asks for a redraw, but the
 * two flag setters do not, so their change shows at the next draw.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.smarthome.R;

public class OrientationIndicatorView extends View {
    
    /**
     * Maps linearly onto -132 to -48 degrees. The default 0.5 gives -90, which puts the dot
     * straight above the centre.
     */
    float mRatio = 0.5f;
    RectF mRect = new RectF();
    Point mPoint11 = new Point();
    Point mPoint12 = new Point();
    Point mPoint21 = new Point();
    Point mPoint22 = new Point();
    Paint mPaint;
    float mPadding;
    volatile boolean mIsDraw = true;
    volatile boolean mIsMiniScale = false;
    
    /**
     * sin 45° is about 0.7071. It is used for both the x and y offsets, which places a point on a
     * 45° diagonal.
     */
    static float MATH_SIN_PI = (float)Math.sin(Math.PI * 0.25f);

    public OrientationIndicatorView(Context context) {
        super(context);
        initial();
    }
    public OrientationIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }
    
    void initial() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPadding = getResources().getDimensionPixelSize(R.dimen.orientation_indicator_padding);
    }

    public void setRatio(float r) {
        mRatio = r;
        invalidate();
    }
    
    public void setIsDrawable(boolean isDraw) {
        mIsDraw = isDraw;
    }
    
    public void setIsMiniScale(boolean isMini) {
        mIsMiniScale = isMini;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Arc rectangle
        mRect.set(mPadding, mPadding, getWidth() - mPadding, getHeight() - mPadding);
        
        // end points of the two 45-degree tick lines
        int centerX = getWidth()/2;
        int centerY = getHeight()/2;
        // Outer tick ends lie on a circle of radius width/2. For width 200 the offset is
        // (int)(100*0.7071)=70, so the left end is at x=30.
        int offset = (int)(getWidth()/2.0f * MATH_SIN_PI);
        mPoint11.x = centerX - offset;
        mPoint11.y = centerY - offset;
        mPoint21.x = centerX + offset;
        mPoint21.y = centerY - offset;
        // Inner tick ends use radius width/2 minus twice the padding, with integer division for
        // the half-width. With width 200 and padding 10, (100-20)*0.7071 gives 56.
        offset = (int)((getWidth()/2 - mPadding*2)* MATH_SIN_PI);
        mPoint12.x = centerX - offset;
        mPoint12.y = centerY - offset;
        mPoint22.x = centerX + offset;
        mPoint22.y = centerY - offset;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        
        if (mIsDraw && !mIsMiniScale && P2PVideoPlayer.getInstance().isPlayStarted()) {
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0x4cffffff);
            // Canvas angles run clockwise from 3 o'clock, so a start of 225 with a sweep of 90
            // draws the top quarter between the two ticks.
            canvas.drawArc(mRect, 225, 90, false, mPaint);
            canvas.drawLine(mPoint11.x, mPoint11.y, mPoint12.x, mPoint12.y, mPaint);
            canvas.drawLine(mPoint21.x, mPoint21.y, mPoint22.x, mPoint22.y, mPaint);
           
            // indicator position on the arc, from -132 to -48 degrees
            float angle = (float)((-132f + 84f *mRatio)* Math.PI /180);
            // Uses the same radii as mRect, width/2-padding and height/2-padding, so the dot's
            // centre lies on the drawn arc.
            float x = getWidth()/2 + (float)(Math.cos(angle)* (getWidth()/2-mPadding));
            float y = getHeight()/2 + (float)(Math.sin(angle)* (getHeight()/2-mPadding));
            
            mPaint.setStrokeWidth(1);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xffffffff);
            canvas.drawCircle(x, y, mPadding, mPaint);
            
            mPaint.setTextSize(24);
            // Labels are placed at fixed pixel offsets below the inner tick ends.
            canvas.drawText("0°", mPoint12.x - 15, mPoint12.y + 30, mPaint);
            canvas.drawText("111°", mPoint22.x - 20, mPoint22.y + 30, mPaint);
        }
    }

}
