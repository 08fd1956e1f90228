/*
 * Image view whose height follows its measured width through a fixed width-to-height ratio, taken
 * from a styled attribute or 1 by default.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    private float ratio;
    private static final float DEFAULT_RATIO = 1f;

    public RatioImageView(Context context) {
        super(context);
        ratio = DEFAULT_RATIO;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored entirely; for example, a width of 300 with ratio 1.5 gives a
        // height of 200.
        int height = (int) (width / ratio);
        setMeasuredDimension(width, height);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, com.xiaomi.router.R.styleable.RatioImageView);
        ratio = t.getFloat(0, DEFAULT_RATIO);
        t.recycle();
    }
}
