/*
 * A dialog bottom button whose text color and background come from two attribute values: a style
 * constant and a position index. The constructor reads both, applies the color and then the
 * background, and sets a fixed pixel text size from a dimension resource. setButtonStyle changes
 * only the style and reapplies both. The position picks a single, left, center or right
 * background, but the highlight and green styles always replace it with their own drawable. A
 * disabled button is drawn at half opacity.
 */
package com.xiaomi.router.common.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.xiaomi.router.R;

public class BottomButtonV6 extends MLTextView {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_EMPHASIZE = 1;
    public static final int STYLE_EMPHASIZE_2 = 2;
    public static final int STYLE_HIGHLIGHT = 3;
    public static final int STYLE_GREEN = 4;

    /**
     * Read from attribute index 1, while buttonPosition comes from index 0. Both default to 0,
     * which means the normal style and the single-button background.
     */
    private int buttonStyle = STYLE_NORMAL;
    private int buttonPosition = 0;

    private int boldMode = 0;

    public BottomButtonV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MLAlertDialogBottomButton);
        buttonStyle = typedArray.getInteger(1, 0);
        buttonPosition = typedArray.getInteger(0, 0);

        // This calls this class's own private method. The super constructor has already run
        // MLTextView's private method of the same name.
        applyBoldTypeface();
        applyBackground();

        switch (boldMode) {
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

        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp unit
        // would scale the value a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ml_alertdialog_bottom_button_v6_text_size));

        typedArray.recycle();
    }

    /**
     * The position is kept. A right-side button switched to STYLE_HIGHLIGHT therefore gets the
     * highlight drawable in place of its right-side background.
     */
    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        applyBoldTypeface();
        applyBackground();
    }

    /**
     * Sets only the text color. STYLE_GREEN reuses the highlight text color, and values outside
     * 0-4 leave the current color in place.
     */
    private void applyBoldTypeface() {
        switch (buttonStyle) {
            case STYLE_NORMAL:
                setTextColor(getResources().getColor(R.color.ml_alertdialog_color_btn_text_normal));
                break;
            case STYLE_EMPHASIZE:
                setTextColor(getResources().getColor(R.color.ml_alertdialog_color_btn_text_emphasize));
                break;
            case STYLE_EMPHASIZE_2:
                setTextColor(getResources().getColor(R.color.ml_alertdialog_color_btn_text_emphasize_2));
                break;
            case STYLE_HIGHLIGHT:
                setTextColor(getResources().getColor(R.color.ml_alertdialog_color_btn_text_highlight));
                break;
            case STYLE_GREEN:
                setTextColor(getResources().getColor(R.color.ml_alertdialog_color_btn_text_highlight));
                break;
        }
    }

    private void applyBackground() {
        // Positions outside 0-3 keep whatever background is already set.
        switch (buttonPosition) {
            case 0:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_single_v6);
                break;
            case 1:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_left_v6);
                break;
            case 2:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_center_v6);
                break;
            case 3:
                setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_right_v6);
                break;
        }
        // Runs after the position switch so that these two styles override it.
        if (buttonStyle == STYLE_HIGHLIGHT) {
            setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_highlight_v6);
        } else if (buttonStyle == STYLE_GREEN) {
            setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_green_v6);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setAlpha needs API 11; below that, a disabled button looks the same as an enabled one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!isEnabled()) {
                setAlpha(0.5f);
            } else {
                setAlpha(1.0f);
            }
        }
    }


}
