/*
 * Image view whose height follows its width: the width is the width spec's size whatever its mode,
 * and the height is that width divided by the ratio read from the first RatioImageView attribute,
 * default 1.
 */
package com.xiaomi.router.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.router.R;

public class RatioImageView extends ImageView {
    private float aspectRatio = 1.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        aspectRatio = array.getFloat(0, 1.0f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        // A ratio of 1.5 with width 300 gives height 200; the height spec is ignored.
        int height = (int) (width / aspectRatio);
        setMeasuredDimension(width, height);
    }
}
