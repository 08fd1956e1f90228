package com.xiaomi.smarthome.miio.camera.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.util.Calendar;

/**
 * Month calendar on which a day is picked; each pick goes to the controller with a zero-based
 * month. Days can be picked up to today, or to the end of the controller's last year when that
 * lies ahead.
 */
public class DayPickerView extends CalendarView {
    private DatePickerController mController;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (mController != null) {
                    mController.onDayOfMonthSelected(year, month, dayOfMonth);
                }
            }
        });
    }

    public void setmController(DatePickerController controller) {
        mController = controller;
        Calendar max = Calendar.getInstance();
        if (controller.getMaxYear() > max.get(Calendar.YEAR)) {
            max.set(controller.getMaxYear(), Calendar.DECEMBER, 31);
        }
        setMaxDate(max.getTimeInMillis());
    }

    public DatePickerController getController() {
        return mController;
    }
}
