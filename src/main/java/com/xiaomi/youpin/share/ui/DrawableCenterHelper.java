package com.xiaomi.youpin.share.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Centres a text view's left or right drawable together with its text: the canvas is shifted so
 * that drawable, padding and text sit in the middle of the view.
 */
class DrawableCenterHelper {

    static void draw(TextView view, Canvas canvas) {
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        Drawable side = left != null ? left : right;
        if (side == null) {
            return;
        }
        float textWidth = view.getPaint().measureText(view.getText().toString());
        float contentWidth = textWidth + side.getIntrinsicWidth() + view.getCompoundDrawablePadding();
        float free = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - contentWidth;
        if (free <= 0) {
            return;
        }
        canvas.translate(left != null ? free / 2 : -free / 2, 0);
    }
}
