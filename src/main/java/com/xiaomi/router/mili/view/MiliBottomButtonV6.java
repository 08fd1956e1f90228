/*
 * A dialog bottom button styled by two integer attributes. The text style picks a normal or
 * emphasized text color, and the background position picks the single, left, center or right
 * drawable. The constructor reads both, applies them and sets a fixed text size. setButtonStyle
 * re-applies the styling with a new text style and keeps the position. Disabled buttons draw at
 * half opacity.
 */
package com.xiaomi.router.mili.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public class MiliBottomButtonV6 extends MLTextView {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_EMPHASIZE = 1;
    private int textStyle = STYLE_NORMAL;
    private int backgroundPosition = 0;
    private int textWeight = 0;

    public MiliBottomButtonV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the MLAlertDialogBottomButton array: index 1 is the
        // text style and index 0 the background position. When unset, they default to normal text
        // and the single background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MLAlertDialogBottomButton);
        textStyle = a.getInteger(1, STYLE_NORMAL);
        backgroundPosition = a.getInteger(0,
                backgroundPosition);

        applyBoldTypeface();
        applyBackground();

        switch (textWeight) {
            case 1:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(false);
                }
                break;
            case 2:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(true);
                }
                break;

        }


        // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mili_textsize_2));

        a.recycle();
    }

    public void setButtonStyle(int style) {
        textStyle = style;
        applyBoldTypeface();
        applyBackground();
    }

    /**
     * Sets only the text color from textStyle; a value other than the two constants leaves the
     * color unchanged.
     */
    private void applyBoldTypeface() {
        switch (textStyle) {
            case STYLE_NORMAL:
                setTextColor(getResources().getColor(R.color.mili_ml_alertdialog_color_btn_text_normal));
                break;
            case STYLE_EMPHASIZE:
                setTextColor(getResources().getColor(R.color.mili_ml_alertdialog_color_btn_text_emphasize));
                break;

        }
    }

    /**
     * Positions outside 0 to 3 leave the current background unchanged.
     */
    private void applyBackground() {
        switch (backgroundPosition) {
            case 0:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_single_v6_mili);
                break;
            case 1:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_left_v6_mili);
                break;
            case 2:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_center_v6_mili);
                break;
            case 3:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_right_v6_mili);
                break;
        }
    }

    /**
     * Runs on every drawable state change, including enabling and disabling; setAlpha needs API
     * 11, hence the version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!isEnabled()) {
                setAlpha(.5f);
            } else {
                setAlpha(1f);
            }
        }
    }
}
