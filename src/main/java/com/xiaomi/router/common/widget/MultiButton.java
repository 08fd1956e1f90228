/*
 * Row of two BottomButtonV6 buttons, left and right, inside a FrameLayout, each forwarding its
 * clicks to one shared listener. init inflates common_multi_button into this view, binds the
 * buttons and their click handlers, and applies button texts read from XML indices 0 and 1. onLeft
 * and onRight do nothing until setOnMultiButtonClickListener supplies a listener. The enable
 * setters let callers disable either button.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

public class MultiButton extends FrameLayout {

    @BindView(R.id.common_multi_button_left)
    BottomButtonV6 mLeft;
    @BindView(R.id.common_multi_button_right)
    BottomButtonV6 mRight;


    public MultiButton(Context context) {
        super(context);
        init(context, null);
    }

    public MultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_multi_button, this);
        ButterKnife.bind(this);

        String left = null;
        String right = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiButton);
            left = typedArray.getString(0);
            right = typedArray.getString(1);

            typedArray.recycle();
        }

        setLeftText(left);
        setRightText(right);
    }

    /**
     * Called through the bound click listener; when no listener is set, the click is ignored.
     */
    @OnClick(R.id.common_multi_button_left)
    void onLeft() {
        if (listener!=null)listener.onLeftClick();
    }

    @OnClick(R.id.common_multi_button_right)
    void onRight() {
        if (listener!=null)listener.onRightClick();
    }

    private OnMultiButtonClickListener listener;

    public void setOnMultiButtonClickListener(OnMultiButtonClickListener l) {
        listener = l;
    }

    public void setLeftText(CharSequence text) {
        // Empty or null text is ignored and the layout's text is kept, so a missing XML attribute
        // leaves the default label and a caller cannot clear the label through this method.
        if (!TextUtils.isEmpty(text)) {
            mLeft.setText(text);
        }
    }

    public void setRightText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mRight.setText(text);
        }
    }

    public void setLeftEnabled(boolean enabled) {
        mLeft.setEnabled(enabled);
    }

    public void setRightEnabled(boolean enabled) {
        mRight.setEnabled(enabled);
    }

    public interface OnMultiButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
