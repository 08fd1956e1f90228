/*
 * Shows a labelled figure: a content label with an optional leading icon, a value in a DIN
 * typeface and a unit. The XML constructor reads a custom layout, the label text, the icon, the
 * value and the unit into fields, then initView inflates the views and fills them from those
 * fields. setValueAndUnit changes the figure later. If the icon is an AnimationDrawable,
 * startAnimation and stopAnimation control it, and detaching stops it.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public class ValueAndUnitView extends FrameLayout {

    @BindView(R.id.text_content)
    MLTextView mContent;
    @BindView(R.id.text_value)
    MLTextView mValue;
    @BindView(R.id.text_unit)
    MLTextView mUnit;
    /**
     * -1 means no custom layout, so initView falls back to the default one.
     */
    private int layoutId = -1;
    private String contentText;
    private Drawable drawable;
    private int iconResId;
    private String valueText;
    private String unitText;

    public ValueAndUnitView(Context context) {
        super(context);
        initView(context);
    }

    public ValueAndUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ValueAndUnitView);

        // The indices are positions in R.styleable.ValueAndUnitView; reordering that array changes
        // which attribute each read returns.
        layoutId = typedArray.getResourceId(2, -1);
        contentText = typedArray.getString(0);
        iconResId = typedArray.getResourceId(1, -1);
        valueText = typedArray.getString(4);
        unitText = typedArray.getString(3);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated or bound, so the three text view fields stay
        // null there.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(layoutId == -1 ? R.layout.common_value_and_unit_view : layoutId, this);
        ButterKnife.bind(this);

        mContent.setText(contentText);

        if (iconResId != -1) {
            drawable = getResources().getDrawable(iconResId);
            // setCompoundDrawables draws the drawable within its bounds, so they are set to its
            // minimum size first; the padding after it is 3 dp converted to pixels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());//设置边界
            mContent.setCompoundDrawables(drawable, null, null, null);
            mContent.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 3.0F));
        }

        mValue.setText(valueText);
        mUnit.setText(unitText);
        mValue.setTypeface(TypefaceUtils.getDinTypeface(context));
    }

    public void setValueAndUnit(CharSequence value, String unit) {
        mValue.setText(value);
        mUnit.setText(unit);
    }

    public void startAnimation() {
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        RouterLog.info3("ValueAndUnitView onDetachedFromWindow");
        // Stops an animated icon once the view leaves the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
