/*
 * Picks saturation and value for the hue chosen on ColorBarView. It draws a rectangle running from
 * white on the left to the pure colour of the current hue on the right, multiplied by a gradient
 * from white at the top to black at the bottom. A touch maps x to saturation and y to value, moves
 * a marker view and paints the selected view with the result. It also posts a ColorEvent with that
 * colour on the default EventBus. setPointView and setSelectedView must be called before any
 * touch.
 */
package com.xiaomi.smarthome.miio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

public class ColorRegionView extends View {

    Paint paint;
    int mWidth;
    int mHeight;
    ImageView mPointView;
    View mSelectedView;

    public ColorRegionView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRegionView(Context context) {
        super(context);
    }
    
    public void setPointView(ImageView pointView) {
        mPointView = pointView;
    }

    Shader luar;
    /**
     * Drives drawing only; its saturation and value stay at 1, so the right edge always shows the
     * pure hue.
     */
    final float[] displayColorHsv = new float[] { 1, 1, 1 };
    /**
     * The user's choice; setHue sets the hue, and touches set saturation and value.
     */
    final float[] selectedColorHsv = new float[] { 1, 1, 1 };

    public void setSelectedView(View selectedView) {
        mSelectedView = selectedView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // The vertical shader is built once, from the height measured at the first draw.
        if (paint == null) {
            paint = new Paint();
            luar = new LinearGradient(0, 0, 0, getMeasuredHeight(), 0xFFFFFFFF, 0xFF000000,
                    Shader.TileMode.CLAMP);
        }
        int c = Color.HSVToColor(displayColorHsv);

        Shader shader1 = new LinearGradient(0, 0, getMeasuredWidth(), 0, 0xFFFFFFFF, c,
                Shader.TileMode.CLAMP);

        // MULTIPLY makes each pixel the horizontal colour times the vertical grey, so the top row
        // runs from white to the hue and the bottom row is black.
        ComposeShader composeShader = new ComposeShader(luar, shader1, PorterDuff.Mode.MULTIPLY);
        paint.setShader(composeShader);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // The touch is clamped to the view so saturation and value stay within 0..1.
                if (x < 0)
                    x = 0;
                if (x > mWidth)
                    x = mWidth;
                if (y < 0)
                    y = 0;
                if (y > mHeight)
                    y = mHeight;
                movePoint((int) x, (int) y);
                // 构建HSV颜色空间
                
                setSat(x*(1f/mWidth));  //饱和度 --- 渐变 （左 --- 右）
                // With width 600 and height 400, a touch at (150, 100) gives saturation 0.25 and
                // value 0.75.
                setVal(1-(1f/mHeight)*y); // 明度 --- 渐变（明 --- 暗）
                mSelectedView.setBackgroundColor(this.getColor());
                EventBus.getDefault().post(createColorEvent());
                return true;
        }
        return super.onTouchEvent(event);
    }
    
    private int getColor() {
          return Color.HSVToColor(selectedColorHsv);
    }
    
    // 色相  --- 角度（0---360）
    void setHue(float hue){
        // The strip's gradient runs from red through magenta to blue, so its hue is reversed: 60
        // from the strip becomes 300, which is magenta.
        selectedColorHsv[0] =  360 - hue;
        displayColorHsv[0] = 360 - hue;
        // Only the drawing refreshes; the selected view and the event are updated on the next
        // touch.
        this.invalidate();
    }
    
    // 饱和度 --- 渐变 （左 --- 右）
    void setSat(float sat) {
       selectedColorHsv[1] = sat;
    }
    
    // 明度 --- 渐变（明 --- 暗）
    void setVal(float val) {
        selectedColorHsv[2] = val;
    }

    void movePoint(int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centres the marker on the touch point using its measured size; the params require a
        // FrameLayout parent.
        params.leftMargin = x - mPointView.getMeasuredWidth() / 2;
        params.topMargin = y - mPointView.getMeasuredHeight() / 2;
        mPointView.setLayoutParams(params);
    }
    
    private ColorEvent createColorEvent() {
        ColorEvent event = new ColorEvent();
        // Carries the ARGB int of the selected HSV colour.
        event.color = Color.HSVToColor(selectedColorHsv);
        return event;
    }

    /**
     * Payload posted to the default EventBus after each handled touch.
     */
    public class ColorEvent {
        public int color;
    }
}
