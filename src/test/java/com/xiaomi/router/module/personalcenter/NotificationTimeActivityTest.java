/*
 * Checks that the notification time screen edits a start time and an end time through one shared
 * picker. The row that is checked decides which time the picker shows and changes. The four KEY_
 * extras carry the times in from the starting intent and back out in the result intent when back
 * is pressed. tearDown idles the main looper so that later clicks are not ignored.
 */
package com.xiaomi.router.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class NotificationTimeActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @After
    public void tearDown() {
        // ButterKnife's click listeners ignore clicks until the main looper has run after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePickerEditsTheCheckedRowAndBackReturnsBothTimes() {
        // The start time is 22:30 and the end time 7:00. The window crosses midnight, and the
        // screen takes it as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationTimeActivity.class)
                .putExtra(NotificationTimeActivity.KEY_START_HOUR, 22)
                .putExtra(NotificationTimeActivity.KEY_START_MINUTE, 30)
                .putExtra(NotificationTimeActivity.KEY_END_HOUR, 7)
                .putExtra(NotificationTimeActivity.KEY_END_MINUTE, 0);
        NotificationTimeActivity activity = Robolectric.buildActivity(NotificationTimeActivity.class, intent).setup().get();
        TitleDescriptionAndChecker start = activity.findViewById(R.id.notification_time_start);
        TitleDescriptionAndChecker end = activity.findViewById(R.id.notification_time_end);
        TimePicker picker = activity.findViewById(R.id.notification_time_picker);
        // The start row is checked first, so the picker opens on the start hour, 22.
        assertTrue(start.isChecked());
        assertEquals(22, (int) picker.getCurrentHour());

        // Clicking the end row moves the check to it and loads its hour, 7, into the picker.
        end.performClick();
        assertTrue(end.isChecked());
        assertFalse(start.isChecked());
        assertEquals(7, (int) picker.getCurrentHour());

        // With the end row checked, the picker changes the end time only, to 8:15.
        picker.setCurrentHour(8);
        picker.setCurrentMinute(15);
        // Back finishes the screen with a result instead of discarding the edits.
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The start time comes back unchanged as 22:30, and only the end time holds the picker's
        // 8:15.
        assertEquals(22, result.getIntExtra(NotificationTimeActivity.KEY_START_HOUR, -1));
        assertEquals(30, result.getIntExtra(NotificationTimeActivity.KEY_START_MINUTE, -1));
        assertEquals(8, result.getIntExtra(NotificationTimeActivity.KEY_END_HOUR, -1));
        assertEquals(15, result.getIntExtra(NotificationTimeActivity.KEY_END_MINUTE, -1));
    }
}
