/*
 * Checks that a one-time timer picked on the timer screen becomes the start of the scene being
 * edited. The test puts a fresh scene in the editor's static editingScene and opens the timer
 * screen. It then sets the picker to a clock time one minute past and confirms. Finally it reads
 * the launch that the screen wrote back into that same scene object.
 */
package com.xiaomi.router.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.smarthome.v2.SmartHomeSceneCreateEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The scene's timer: a time picked once becomes the scene's start, the next time that clock time
 * comes round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.smarthome", "sandbox.timer"})
public class SmartHomeSceneTimerActivityTest {

    @Test
    public void aOneTimeStartIsTheNextTimeThePickedClockTimeComes() {
        RouterApi.SmartHomeScene scene = new RouterApi.SmartHomeScene();
        // The timer screen gets no scene in its intent, so the scene it changes must be placed in
        // this static field before the activity is built.
        SmartHomeSceneCreateEditActivity.editingScene = scene;
        SmartHomeSceneTimerActivity activity = Robolectric.buildActivity(SmartHomeSceneTimerActivity.class).setup().get();
        TimePicker picker = activity.findViewById(R.id.time_picker);
        Calendar now = Calendar.getInstance();
        // a minute before now: that time comes again tomorrow
        now.add(Calendar.MINUTE, -1);
        picker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(now.get(Calendar.MINUTE));

        activity.findViewById(R.id.right_button).performClick();

        // Confirming with right_button closes the screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(RouterApi.Launch.LAUNCH_TYPE.TIMER, scene.launch.type);
        // A null repeat marks the timer as one-time.
        assertNull(scene.launch.timer.repeat);
        // Picking 10:29 at 10:30:20 gives a start of about 23 h 59 m ahead. That falls in the
        // window (23 h, 24 h] whatever the current seconds are.
        long ahead = scene.launch.timer.utcTime - System.currentTimeMillis();
        assertTrue("starts in " + ahead + " ms", ahead > 23 * 3600 * 1000L && ahead <= 24 * 3600 * 1000L);
    }
}
