/*
 * Tests the static text and type helpers of ParentControlHelper that describe on which days a
 * timer repeats. Days are given as a list of numbers from 1 to 7. The expected names come from the
 * app's own string resources, so the tests follow any change to the resource text.
 */
package com.xiaomi.router.module.parentcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ParentControlHelperTest {

    @Test
    public void aTimersDaysAreNamedAsOnceEveryDayWorkdaysOrTheDaysThemselves() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty day list means the timer runs once.
        assertEquals(context.getString(R.string.tool_timer_once),
                ParentControlHelper.getRepeatText(context, Collections.<Integer>emptyList()));
        // All seven days map to the every-day text.
        assertEquals(context.getString(R.string.tool_timer_everyday),
                ParentControlHelper.getRepeatText(context, Arrays.asList(1, 2, 3, 4, 5, 6, 7)));
        // Days 1 through 5 map to the workday text.
        assertEquals(context.getString(R.string.tool_timer_workday),
                ParentControlHelper.getRepeatText(context, Arrays.asList(1, 2, 3, 4, 5)));
        String[] weekday = context.getResources().getStringArray(R.array.weekday);
        // Other sets list each day's name, with day n taken from weekday[n - 1] and names joined
        // by a bare comma. For example, days 1 and 3 give weekday[0] + "," + weekday[2].
        assertEquals(weekday[0] + "," + weekday[2],
                ParentControlHelper.getRepeatText(context, Arrays.asList(1, 3)));
    }

    @Test
    public void fiveDaysWithTheWeekendAreNoWorkweek() {
        // Five days that are not exactly 1 through 5 must give repeat type 3, not the type used
        // for days 1 to 5.
        assertEquals(3, ParentControlHelper.getRepeatType(Arrays.asList(1, 2, 3, 4, 6)));
    }
}
