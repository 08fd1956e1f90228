/*
 * Builds the five keys in code at construction as clickable ImageViews, placed by FrameLayout
 * gravity: four on the edges and one in the centre. The getters hand out those same views so pages
 * can set images and click listeners on them.
 */
package com.xiaomi.smarthome.miio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The round direction pad of the infrared remote pages: up, down, left and right keys on the rim
 * and the OK key in the middle. The pages take the five keys and give them their listeners.
 */
public class CircleControlView extends FrameLayout {
    private View upBtn;
    private View downBtn;
    private View leftBtn;
    private View rightBtn;
    private View okBtn;

    public CircleControlView(Context context) {
        super(context);
        init(context);
    }

    public CircleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // All three constructors come here, so every instance has exactly these five keys, added
        // in this order.
        upBtn = addKey(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL, "up");
        downBtn = addKey(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, "down");
        leftBtn = addKey(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, "left");
        rightBtn = addKey(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, "right");
        okBtn = addKey(context, Gravity.CENTER, "ok");
    }

    /**
     * The key starts with no image; it only reacts to clicks once a page sets a listener on it.
     */
    private View addKey(Context context, int gravity, String description) {
        ImageView key = new ImageView(context);
        key.setClickable(true);
        // The description is what accessibility services read out for the key.
        key.setContentDescription(description);
        // Wrap-content size with the given gravity pins the key to that edge, or to the centre, of
        // the frame.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        addView(key, params);
        return key;
    }

    public View getUpBtn() {
        return upBtn;
    }

    public View getDownBtn() {
        return downBtn;
    }

    public View getLeftBtn() {
        return leftBtn;
    }

    public View getRightBtn() {
        return rightBtn;
    }

    public View getOkBtn() {
        return okBtn;
    }
}
