/*
 * An ImageView that drops to half opacity while pressed and returns to full opacity on release,
 * following every pressed-state change.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectorImageView extends ImageView {

    public static final float PRESSED_ALPHA = 0.5f;

    public SelectorImageView(Context context) {
        this(context, null, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // Setting alpha here overrides any alpha set elsewhere; release always restores 1.
            setAlpha(PRESSED_ALPHA);
        } else {
            setAlpha(1f);
        }
    }
}
