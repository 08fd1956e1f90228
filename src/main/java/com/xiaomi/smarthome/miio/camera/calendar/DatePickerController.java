package com.xiaomi.smarthome.miio.camera.calendar;

/**
 * Receives day selections from the {@link DayPickerView}.
 */
public interface DatePickerController {

    public int getMaxYear();

    /**
     * Called when the user picks a day. The month is zero-based.
     */
    public void onDayOfMonthSelected(int year, int month, int day);
}
