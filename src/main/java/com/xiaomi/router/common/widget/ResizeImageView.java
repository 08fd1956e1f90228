/*
 * ImageView with direct getters and setters for its layout width and height, for example for
 * animating size changes.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResizeImageView extends ImageView {
    public ResizeImageView(Context context) {
        super(context);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getLayoutWidth() {
        return getLayoutParams().width;
    }

    /**
     * Writes into the existing layout params and sets them again, which makes the view request a
     * new layout. Layout params must already exist.
     */
    public void setLayoutWidth(int width) {
        ViewGroup.LayoutParams layout = getLayoutParams();
        layout.width = width;
        setLayoutParams(layout);
    }

    public int getLayoutHeight() {
        return getLayoutParams().height;
    }

    public void setLayoutHeight(int height) {
        ViewGroup.LayoutParams layout = getLayoutParams();
        layout.height = height;
        setLayoutParams(layout);
    }
}
