package com.xiaomi.smarthome.miio.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The camera player: opened with neither a camera's mac nor its uid, it says so and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.camera"})
public class CameraPlayerActivityTest {

    @Test
    public void withNoCameraToPlayItSaysSoAndCloses() {
        // An activity finished in onCreate is not started or resumed by Android.
        CameraPlayerActivity activity = Robolectric.buildActivity(CameraPlayerActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.invalid_camera_mac), ShadowToast.getTextOfLatestToast());
    }
}
