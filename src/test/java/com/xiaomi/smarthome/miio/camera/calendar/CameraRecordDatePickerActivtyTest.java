/*
 * Opens the recording calendar with a camera uid and name in its intent and checks that the title
 * shows that name. Then it checks that picking a day with no recordings only shows a toast: no
 * playback screen is started and the calendar stays open.
 */
package com.xiaomi.smarthome.miio.camera.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** A camera's recording calendar: it shows the camera's name, and a day without recordings says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera.calendar", "sandbox.calendar"})
public class CameraRecordDatePickerActivtyTest {

    @Test
    public void aDayWithoutRecordingsSaysSo() {
        // Both extras are keyed by the activity's own constants, so the test and the activity read
        // the same keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraRecordDatePickerActivty.class)
                .putExtra(CameraRecordDatePickerActivty.UID, "1234").putExtra(CameraRecordDatePickerActivty.NAME, "Door camera");
        CameraRecordDatePickerActivty activity = Robolectric.buildActivity(CameraRecordDatePickerActivty.class, intent)
                .setup().get();
        assertEquals("Door camera", ((TextView) activity.findViewById(R.id.tv_left_title)).getText().toString());

        // Called directly as the calendar's day callback, without touching the calendar view, so
        // the empty-day branch runs at once.
        activity.onDayOfMonthSelected(2026, 11, 15);

        assertEquals(activity.getString(R.string.playback_no_videos), ShadowToast.getTextOfLatestToast());
        // A null next-started activity means the day did not open a playback screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
