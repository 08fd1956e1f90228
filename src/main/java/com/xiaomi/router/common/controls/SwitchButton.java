package com.xiaomi.router.common.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.router.common.widget.SlidingButton;

/**
 * The on/off switch of the settings and device screens: a SlidingButton that can also change its
 * state without telling its checked-change listener.
 */
public class SwitchButton extends SlidingButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the state silently: the checked-change listener is not called. */
    public void setCheckedNoCallback(boolean checked) {
        setCheckedNotify(checked, false);
    }
}
