package com.xiaomi.smarthome.miio.camera.match;

import static com.xiaomi.smarthome.OlderApp.await;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A day's recordings of a camera: when the recordings cannot be listed from the router (no router
 * is reachable), it says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera.match", "sandbox.playback"})
public class RecordPlaybackActivityTest {

    @Test
    public void recordingsThatCannotBeListedAreTold() {
        // As the recording calendar opens a day (its month counted from 0).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlaybackActivity.class)
                .putExtra("uid", "1234").putExtra("name", "Door camera")
                .putExtra("year", 2026).putExtra("month", 11).putExtra("day", 14);
        RecordPlaybackActivity activity = Robolectric.buildActivity(RecordPlaybackActivity.class, intent).setup().get();

        await(() -> activity.getString(R.string.update_camera_record_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
