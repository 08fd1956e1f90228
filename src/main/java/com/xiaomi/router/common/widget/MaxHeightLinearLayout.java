/*
 * Reads a pixel maximum from the first attribute of its styleable and compares the measured height
 * with it after every normal measure. Without that attribute, or when built from code, there is no
 * cap. The cap is written into the layout params rather than the measured size.
 */
package com.xiaomi.router.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

/**
 * 最大高度为"maxHeight" 的 LinearLayout。测量高度超过最大高度时，把布局高度设为最大高度。
 */
public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Integer.MAX_VALUE means no cap; the one-argument constructor never reads attributes, so the
     * value stays there.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        maxHeight = attributes.getDimensionPixelSize(0, Integer.MAX_VALUE);
        // The TypedArray must be recycled only after the value has been read from it.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            // This pass keeps the larger measured height; the parent sees the capped height on a
            // later measure that reads these params.
            getLayoutParams().height = maxHeight;
        }
    }
}
