/*
 * Shows a time as hour and minute wheels that start at the device's current time, and keeps
 * currentHour (0 to 23) and currentMinute as the values every path reads and writes. Each picker's
 * change listener folds its new value into those fields and then calls onTimeChanged, which brings
 * the AM/PM column in line and notifies the listener. The setters work the other way round: they
 * store the value, push it into the pickers through updateHourControl or updateMinuteControl, and
 * then notify.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Picks an hour and a minute with the time_picker layout's hour, minute and AM/PM columns. In
 * 12-hour mode the hour column runs 1 to 12 and the AM/PM column is shown; the current hour is
 * always given and returned as 0 to 23.
 */
public class TimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    /**
     * All three are cast from the inflated layout, so the layout must hold NumberPicker views with
     * the ids hour, minute and amPm.
     */
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    /**
     * Starts in 24-hour mode, so the constructor's updateHourControl sets the range 0 to 23 and
     * hides the AM/PM column until setIs24HourView(false) is called.
     */
    private boolean is24HourView = true;
    private int currentHour;
    private int currentMinute;
    private OnTimeChangedListener onTimeChangedListener;

    /**
     * Pads to two digits, so 5 shows as "05". The hour and minute columns share it.
     */
    private static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    };

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself (attachToRoot true), which is why the children can be
        // found with findViewById straight after.
        LayoutInflater.from(context).inflate(R.layout.time_picker, this, true);
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        amPmPicker = (NumberPicker) findViewById(R.id.amPm);

        Calendar now = Calendar.getInstance();
        currentHour = now.get(Calendar.HOUR_OF_DAY);
        currentMinute = now.get(Calendar.MINUTE);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(TWO_DIGIT_FORMATTER);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                currentMinute = newVal;
                onTimeChanged();
            }
        });
        hourPicker.setFormatter(TWO_DIGIT_FORMATTER);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (is24HourView) {
                    currentHour = newVal;
                } else {
                    // Maps the 1 to 12 wheel back to 0 to 23 and keeps the current half of the
                    // day. With currentHour 15 (PM), moving the wheel to 12 gives 0 + 12 = 12
                    // (noon). In the AM half, 12 gives 0 (midnight).
                    currentHour = (newVal % 12) + (currentHour >= 12 ? 12 : 0);
                }
                onTimeChanged();
            }
        });
        // getAmPmStrings gives the locale's AM text and then its PM text, so index 0 is AM and 1
        // is PM. This matches the hour >= 12 test used elsewhere.
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(amPm);
        amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the hour within its half and switches the half. For example, 15 with AM
                // chosen gives 15 % 12 + 0 = 3, and 3 with PM chosen gives 15.
                currentHour = (currentHour % 12) + (newVal == 1 ? 12 : 0);
                onTimeChanged();
            }
        });
        // Ranges and values are pushed only now, after every listener and the is24HourView default
        // are in place.
        updateHourControl();
        updateMinuteControl();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    /**
     * Switching mode leaves currentHour as it is and only redraws the hour column, so the listener
     * is not notified.
     */
    public void setIs24HourView(Boolean is24HourView) {
        if (this.is24HourView == is24HourView) {
            return;
        }
        this.is24HourView = is24HourView;
        updateHourControl();
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public Integer getCurrentHour() {
        return currentHour;
    }

    /**
     * Takes an hour of day from 0 to 23 in either mode. A null or unchanged value does nothing and
     * notifies no one.
     */
    public void setCurrentHour(Integer currentHour) {
        if (currentHour == null || currentHour == this.currentHour) {
            return;
        }
        this.currentHour = currentHour;
        updateHourControl();
        onTimeChanged();
    }

    public Integer getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(Integer currentMinute) {
        if (currentMinute == null || currentMinute == this.currentMinute) {
            return;
        }
        this.currentMinute = currentMinute;
        updateMinuteControl();
        onTimeChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The state is forwarded because the child pickers do not take it from their parent.
        super.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        amPmPicker.setEnabled(enabled);
    }

    /**
     * Rebuilds the hour column for the current mode. The range is set before the value so that the
     * value falls inside the new range.
     */
    private void updateHourControl() {
        if (is24HourView) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(currentHour);
            amPmPicker.setVisibility(GONE);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            // Converts 0 to 23 into 1 to 12: 0 becomes 12, 13 becomes 1, and 12 stays 12 with PM
            // chosen below.
            int hour = currentHour % 12;
            hourPicker.setValue(hour == 0 ? 12 : hour);
            amPmPicker.setValue(currentHour >= 12 ? 1 : 0);
            amPmPicker.setVisibility(VISIBLE);
        }
    }

    private void updateMinuteControl() {
        minutePicker.setValue(currentMinute);
    }

    /**
     * In 12-hour mode, realigns the AM/PM column with currentHour before the listener sees the new
     * time.
     */
    private void onTimeChanged() {
        if (!is24HourView) {
            amPmPicker.setValue(currentHour >= 12 ? 1 : 0);
        }
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, currentHour, currentMinute);
        }
    }
}
