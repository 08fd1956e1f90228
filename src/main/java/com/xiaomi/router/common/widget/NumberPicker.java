package com.xiaomi.router.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The platform number picker with what the app adds: a value-changed listener typed with this
 * class, a unit label drawn after the value, backgrounds for the enabled and disabled states, and a
 * switch that hides the highlight until the user changes the value.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Called when the value changes, with this picker as the source.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * The text field of numberpicker_layout.
     */
    public static class CustomEditText extends EditText {
        public CustomEditText(Context context) {
            super(context);
        }

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    private String label;
    private int disabledBackgroundRes;
    private int enabledBackgroundRes;
    private boolean noHighlightBeforeChange;
    private boolean changed;
    private Formatter userFormatter;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                changed = true;
                updateHighlight();
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The unit shown after each value, e.g. "h" gives "08 h".
     */
    public void setLabel(String label) {
        this.label = label;
        applyFormatter();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void setFormatter(Formatter formatter) {
        userFormatter = formatter;
        applyFormatter();
    }

    private void applyFormatter() {
        if (TextUtils.isEmpty(label)) {
            super.setFormatter(userFormatter);
            return;
        }
        super.setFormatter(new Formatter() {
            @Override
            public String format(int value) {
                String text = userFormatter != null ? userFormatter.format(value) : String.valueOf(value);
                return text + " " + label;
            }
        });
    }

    /**
     * The backgrounds used while disabled and while enabled.
     */
    public void setBackgroundDrawables(int disabledRes, int enabledRes) {
        disabledBackgroundRes = disabledRes;
        enabledBackgroundRes = enabledRes;
        applyBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyBackground();
        updateHighlight();
    }

    private void applyBackground() {
        int res = isEnabled() ? enabledBackgroundRes : disabledBackgroundRes;
        if (res != 0) {
            setBackgroundResource(res);
        }
    }

    /**
     * When set, the selected value is not highlighted until the user first changes it.
     */
    public void setNoHighlightBeforeChange(boolean noHighlight) {
        noHighlightBeforeChange = noHighlight;
        changed = false;
        updateHighlight();
    }

    /**
     * Applies the highlight state: full opacity when highlighted, dimmed otherwise.
     */
    public void updateHighlight() {
        boolean highlight = isEnabled() && (!noHighlightBeforeChange || changed);
        setAlpha(highlight ? 1f : 0.5f);
        invalidate();
    }

}
