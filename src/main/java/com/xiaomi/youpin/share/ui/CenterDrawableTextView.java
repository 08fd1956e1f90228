/*
 * A text view that passes each canvas to DrawableCenterHelper before its normal drawing.
 */
package com.xiaomi.youpin.share.ui;

import android.content.Context;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CenterDrawableTextView extends AppCompatTextView {

    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDrawableTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The helper runs before super.onDraw, so any change it makes to the canvas is in place
        // when the view draws its text and drawables.
        DrawableCenterHelper.draw(this, canvas);
        super.onDraw(canvas);
    }
}
