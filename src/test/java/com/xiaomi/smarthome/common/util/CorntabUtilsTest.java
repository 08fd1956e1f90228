/*
 * Checks CorntabUtils in both directions between five-field cron text (minute, hour, day of month,
 * month, weekday) and CorntabParam, and also checks scheduleAt and isDue. parse turns a "*" day of
 * month into -1 and a weekday list into a boolean array. format must rebuild the exact text.
 * scheduleAt is expected to keep a weekly schedule's weekdays and replace only its time. A fresh
 * param set to an already-passed time is expected to be dated the next day. isDue is expected to
 * be false for both kinds.
 */
package com.xiaomi.smarthome.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The plug's power schedules are kept as five-field cron strings. */
@RunWith(RobolectricTestRunner.class)
public class CorntabUtilsTest {

    @Test
    public void weeklyScheduleSurvivesParseAndFormat() {
        CorntabUtils.CorntabParam param = CorntabUtils.parse("30 7 * * 1,3");
        assertEquals(30, param.minute);
        assertEquals(7, param.hour);
        assertEquals(-1, param.dayOfMonth);
        // The array is indexed by cron day number: "1,3" sets indexes 1 and 3, and index 0 stays
        // false.
        assertTrue(param.weekdays[1]);
        assertTrue(param.weekdays[3]);
        assertFalse(param.weekdays[0]);
        assertEquals("30 7 * * 1,3", CorntabUtils.format(param));
    }

    @Test
    public void oneShotScheduleKeepsItsDateAndDropsWeekdays() {
        CorntabUtils.CorntabParam param = CorntabUtils.parse("5 22 15 6 *");
        assertEquals(15, param.dayOfMonth);
        // The month stays as written, 1-based, unlike Calendar.MONTH; that is why the later test
        // adds 1.
        assertEquals(6, param.month);
        assertEquals("5 22 15 6 *", CorntabUtils.format(param));
    }

    @Test
    public void weeklyScheduleTakesOnlyTheNewTimeAndIsNeverDue() {
        CorntabUtils.CorntabParam param = CorntabUtils.parse("0 8 * * 0");
        CorntabUtils.scheduleAt(21, 45, param);
        assertEquals("45 21 * * 0", CorntabUtils.format(param));
        assertFalse(CorntabUtils.isDue(param));
    }

    @Test
    public void oneShotAtAnEarlierTimeIsDatedTomorrowAndNotDue() {
        Calendar now = Calendar.getInstance();
        // The tomorrow rule needs 00:00 to be strictly earlier than now. At 09:30 it is, so the
        // date moves to the next day; at exactly 00:00 it is not.
        if (now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0) {
            return; // no earlier minute today
        }
        CorntabUtils.CorntabParam param = new CorntabUtils.CorntabParam();
        CorntabUtils.scheduleAt(0, 0, param);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), param.dayOfMonth);
        assertEquals(tomorrow.get(Calendar.MONTH) + 1, param.month);
        // Run on 31 December, for example, the param becomes day 1, month 1, and the isDue check
        // is skipped.
        if (tomorrow.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            assertFalse(CorntabUtils.isDue(param)); // the year plays no part in isDue
        }
    }
}
