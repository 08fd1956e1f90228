/*
 * A LinearLayout that draws an optional horizontal divider along its bottom edge after its
 * children, inset from the left and right. Style attributes choose whether the line shows and set
 * its insets, thickness and color, each falling back to a resource default. setShowLine toggles
 * the line at runtime.
 */
package com.xiaomi.router.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

public class SettingItemLayout extends LinearLayout {

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showLine;
    private float lineMarginLeft;
    private float lineMarginRight;
    private float dividerHeight;

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute indices within the setting_item_layout styleable
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_item_layout);
        // The line is on unless the attribute sets it to false.
        showLine = ta.getBoolean(4, true);
        lineMarginLeft = ta.getDimension(2, context.getResources().getDimension(R.dimen.setting_item_line_margin_left));
        lineMarginRight = ta.getDimension(3, context.getResources().getDimension(R.dimen.setting_item_line_margin_right));
        // The thickness is read as whole pixels and stored as a float for the rectangle.
        dividerHeight = ta.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.divider_height));
        linePaint.setColor(ta.getColor(0, context.getResources().getColor(R.color.divider_color_3)));
        ta.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the divider lies on top of them.
        super.dispatchDraw(canvas);
        if (showLine) {
            // The rectangle covers the bottom dividerHeight pixels; with a height of 120 and a
            // dividerHeight of 2, it spans top 118 to bottom 120.
            RectF rectF = new RectF(lineMarginLeft,
                    getHeight() - dividerHeight,
                    getWidth() - lineMarginRight,
                    getHeight());
            canvas.drawRect(rectF, linePaint);
        }
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        // Invalidating forces a redraw so the line appears or disappears at once.
        this.invalidate();
    }
}
