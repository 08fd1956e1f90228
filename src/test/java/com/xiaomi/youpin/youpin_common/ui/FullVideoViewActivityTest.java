/*
 * Opens the full-screen video player with a url and a start position and drives it on
 * Robolectric's main-looper clock. The playback controls hide five seconds after the last touch
 * and stay while paused, and the exit button closes the player.
 */
package com.xiaomi.youpin.youpin_common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.youpin.youpin_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullVideoViewActivityTest {

    /**
     * Each test gets a fresh activity through the full create, start and resume setup.
     */
    private FullVideoViewActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoViewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/video.mp4").putExtra("seekTime", 3000L);
        ActivityController<FullVideoViewActivity> controller = Robolectric.buildActivity(FullVideoViewActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void controlsHideFiveSecondsAfterTheLastTouchWhilePlaying() {
        FullVideoViewActivity activity = start();
        View controller = activity.findViewById(R.id.controller);
        assertEquals(View.VISIBLE, controller.getVisibility());

        // Four seconds in, short of the five-second hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(R.id.click_view).performClick(); // a touch restarts the countdown
        // Eight seconds after opening but only four after the touch, so the controls are still
        // shown; without the restart they would already have hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, controller.getVisibility());

        // Six seconds after the touch, past five, so the controls and the back button hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, controller.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void pausingKeepsTheControlsAndShowsTheCentrePlayButton() {
        FullVideoViewActivity activity = start();
        activity.findViewById(R.id.play).performClick();
        assertTrue(activity.videoView.isPaused());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_play).getVisibility());

        // Ten seconds, twice the hide delay, pass without the controls hiding while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controller).getVisibility());

        // Resuming from the centre button hides that button again.
        activity.findViewById(R.id.center_play).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.center_play).getVisibility());
    }

    @Test
    public void backAndExitCloseThePlayer() {
        FullVideoViewActivity activity = start();
        activity.findViewById(R.id.exit_full).performClick();
        assertTrue(activity.isFinishing());
    }
}
