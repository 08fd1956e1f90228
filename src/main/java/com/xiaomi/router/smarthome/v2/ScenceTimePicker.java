/*
 * Shows two number pickers, hours 0–23 and minutes 0–59, that both render values as two digits
 * through one shared static formatter. The pickers are looked up only in onFinishInflate, so
 * setTime and the getters work only after the layout has been inflated.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.NumberPicker;

import java.util.Locale;

public class ScenceTimePicker extends LinearLayout {
    /**
     * Every call reuses the same StringBuilder, Formatter and argument array, so each call
     * overwrites the text of the previous one and returns a fresh String copy, for example 7
     * becomes "07" and 23 stays "23".
     */
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER;
    NumberPicker hourPicker;
    NumberPicker minutePicker;

    static {
        final StringBuilder mBuilder = new StringBuilder();
        final java.util.Formatter mFmt = new java.util.Formatter(mBuilder, Locale.US);
        final Object[] mArgs = new Object[1];
        TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                mArgs[0] = Integer.valueOf(value);
                // Clearing the builder first keeps earlier output out of the result, because the
                // Formatter appends to the builder and toString returns the builder's whole
                // content.
                mBuilder.delete(0, mBuilder.length());
                mFmt.format("%02d", mArgs);
                return mFmt.toString();
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        // The child pickers exist only once inflation has finished, so the fields stay null until
        // this method runs.
        super.onFinishInflate();

        hourPicker = (NumberPicker) findViewById(R.id.scene_timer_hour_picker);
        hourPicker.setFormatter(TWO_DIGIT_FORMATTER);
        // Hour range 0–23 gives a 24-hour clock with no AM/PM picker.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setOnLongPressUpdateInterval(100);
        hourPicker.setLabel(getResources().getString(R.string.picker_unit_hour));
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        minutePicker = (NumberPicker) findViewById(R.id.scene_timer_minute_picker);
        minutePicker.setFormatter(TWO_DIGIT_FORMATTER);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setLabel(getResources().getString(R.string.picker_unit_minute));
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

    }

    public ScenceTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    /**
     * The values go straight to the pickers without any range check here. Calling this before
     * inflation finishes throws a NullPointerException because the picker fields are still null.
     */
    public void setTime(int hour, int minute) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    public int getHourValue() {
        return hourPicker.getValue();
    }

    public int getMinuteValue() {
        return minutePicker.getValue();
    }

}
