/*
 * Returns how many days a zero-based month has in a given year, grouping the Calendar month
 * constants into 31-day and 30-day sets and working out February with the Gregorian leap-year
 * rule; any other month value throws.
 */
package com.xiaomi.smarthome.miio.camera.calendar;

import java.util.Calendar;

/**
 * Date helpers for the record calendar. Months are zero-based, as in {@link Calendar}.
 */
public class CalendarUtils {

    public static int getDaysInMonth(int month, int year) {
        int daysInMonth;
        switch (month){
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                daysInMonth = 31;
                break;
            case Calendar.FEBRUARY:
                // Because && binds tighter than ||, this reads as (divisible by 4 and not by 100)
                // or divisible by 400, so 2016 and 2000 give 29 while 1900 gives 28.
                daysInMonth = year % 4 == 0
                        && !(year % 100 == 0)
                        || (year % 400 == 0) ? 29:28;
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                daysInMonth = 30;
                break;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
        return daysInMonth;
    }
}
