/*
 * The Calendar current holds the chosen date. A change in any column reads all three back into it,
 * updateDate writes it directly, and updateSpinners then copies it back into the columns, with the
 * month column showing 1 to 12 for Calendar's 0 to 11.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import java.util.Calendar;

/**
 * Picks a date with the common_date_picker layout's year, month and day columns. The month is
 * 0-based as in Calendar, and the day column follows the length of the chosen month.
 */
public class DatePicker extends LinearLayout {
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Starts at the current time, so a new picker shows today.
     */
    private final Calendar current = Calendar.getInstance();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_date_picker, this, true);
        yearPicker = (NumberPicker) findViewById(R.id.year);
        monthPicker = (NumberPicker) findViewById(R.id.month);
        dayPicker = (NumberPicker) findViewById(R.id.day);

        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day is saved first so it can be kept when the new month is long enough.
                int day = dayPicker.getValue();
                // Setting day 1 first stops the month change from rolling over: from 31 January,
                // moving to February 2023 sets day 1, then min(31, 28) = 28 instead of a date in
                // March.
                current.set(Calendar.DAY_OF_MONTH, 1);
                current.set(Calendar.YEAR, yearPicker.getValue());
                current.set(Calendar.MONTH, monthPicker.getValue() - 1);
                current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // The columns' setValue does not call this listener, so writing back does not
                // recurse.
                updateSpinners();
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
        updateSpinners();
    }

    /**
     * @param month 0-based, as in Calendar
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, month);
        // For example, updateDate(2024, 1, 30) gives 29 February.
        current.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        updateSpinners();
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    /**
     * @return the month, 0-based
     */
    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    private void updateSpinners() {
        yearPicker.setValue(current.get(Calendar.YEAR));
        monthPicker.setValue(current.get(Calendar.MONTH) + 1);
        // The day range is set before the day, so a day past the old maximum is not cut off.
        dayPicker.setMaxValue(current.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(current.get(Calendar.DAY_OF_MONTH));
    }
}
