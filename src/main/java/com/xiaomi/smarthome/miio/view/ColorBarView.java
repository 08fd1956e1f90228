/*
 * Horizontal hue strip. It paints a gradient across its width through red, magenta, blue, cyan,
 * green, yellow and back to red. A touch maps x to a hue from 0 to 360, passes it to the linked
 * ColorRegionView and slides a cursor ImageView to x. setCursorView and setColorRegionView must be
 * called before the first touch, since onTouchEvent uses both directly, and mWidth is only set
 * once onDraw has run.
 */
package com.xiaomi.smarthome.miio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ColorBarView extends View {
    Paint mPaint = new Paint();
    /**
     * Width cached on each draw and used by onTouchEvent to map x to hue.
     */
    int mWidth;
    int mHeight;
    ImageView mCursorView;
    ColorRegionView mColorRegionView;

    public ColorBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBarView(Context context) {
        super(context);
    }

    public void setCursorView(ImageView cursorView){
        mCursorView = cursorView;
    }

    public void setColorRegionView(ColorRegionView colorRegionView) {
        mColorRegionView = colorRegionView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        int colors[] = {
                0xFFFF0000,
                0xFFFF00FF,
                0xFF0000FF,
                0xFF00FFFF,
                0xFF00FF00,
                0xFFFFFF00,
                0xFFFF0000
        };
        // Seven stops a sixth apart, so each pair of neighbouring colours spans a sixth of the
        // width.
        float[] position = { 0 ,  0.16667f, 0.33333f, 0.5f, 0.66667f, 0.83333f, 1};
        // The gradient spans exactly the view width, so MIRROR tiling never shows inside the drawn
        // rect.
        LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, 0, colors, position, Shader.TileMode.MIRROR);
        LinearGradient luar = new LinearGradient(0, 0, 0, mHeight, 0x808080,
                0x808080 + 0xFF000000, Shader.TileMode.MIRROR);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mPaint.setShader(linearGradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up are handled alike, and returning true claims the gesture so later
        // moves arrive here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                    if (x < 0)
                x = 0 ;
                    // x is kept in [0, width), so the hue stays below 360.
                    if (x > mWidth)
                x = mWidth-0.001f ;
                // With width 720 and x 120 the hue is 60; the strip shows magenta there (hue 300),
                // and ColorRegionView's setHue stores 360 − 60 = 300 to match.
                float hue = (float) 360 / mWidth * x;
                if (hue == 0)
                    hue = 0;
                mColorRegionView.setHue(hue);
                moveCursor((int)x);
                return true;
        }
        return super.onTouchEvent(event);
    }

    void moveCursor(int x) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Centres the cursor on x by subtracting half its measured width; the params are
        // FrameLayout ones, so the cursor's parent must be a FrameLayout.
        params.leftMargin = x - mCursorView.getMeasuredWidth() / 2;
        mCursorView.setLayoutParams(params);
    }
}
