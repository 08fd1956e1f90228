/*
 * Checks that the download schedule switch shows the time setting when on and hides it when off.
 * It checks this once by setting the switch directly and once by a touch tap. A second test below
 * checks the tap, which is let run for a second so the slide can finish.
 */
package com.xiaomi.router.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.SlidingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DownloadSettingActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void theScheduleSwitchShowsAndHidesTheTimeSetting() {
        DownloadSettingActivity activity = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        // Runs work posted while the screen was set up, before the views are read.
        ShadowLooper.idleMainLooper();
        SlidingButton button = activity.findViewById(R.id.switch_btn);
        View timeItem = activity.findViewById(R.id.time_setting_item);

        button.setChecked(true);
        assertEquals(View.VISIBLE, timeItem.getVisibility());
        button.setChecked(false);
        assertEquals(View.GONE, timeItem.getVisibility());
    }

    @Test
    public void aTapOnTheScheduleSwitchTurnsItOnAndShowsTheTimeSetting() {
        DownloadSettingActivity activity = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SlidingButton button = activity.findViewById(R.id.switch_btn);
        View timeItem = activity.findViewById(R.id.time_setting_item);
        // Starts from off so the tap must switch it on.
        button.setChecked(false);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Moves the main looper a second ahead so the switch's delayed work after the tap has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue("switch on after the slide", button.isChecked());
        assertEquals(View.VISIBLE, timeItem.getVisibility());
    }
}
