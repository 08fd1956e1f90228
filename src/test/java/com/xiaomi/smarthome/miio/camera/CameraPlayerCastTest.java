package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.stub.TvStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The camera player casts the camera's stream to the TV on the router's network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameracast"})
public class CameraPlayerCastTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouterAndTv() throws Exception {
        router = OlderScreens.startRouter();
        CameraStandIn.start(router);
        TvStandIn.start(router);
    }

    @AfterClass
    public static void stopRouterAndTv() {
        // Stopped in the reverse order of starting, the router last.
        TvStandIn.stop();
        CameraStandIn.stop();
        router.stop();
    }

    @Test
    public void playInTvAsksForTheTvAndTheTvPlaysTheCamerasStream() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);
        // The button is enabled once the camera's stream has started (the camera sends no frame).
        assertTrue(activity.findViewById(R.id.play_in_tv).isEnabled());
        activity.findViewById(R.id.play_in_tv).performClick();
        // Runs the click's queued main-thread work so the confirmation dialog exists before its
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();

        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ml_alertdialog_message)).getText().toString();
        assertTrue(message, message.contains("Living room TV"));
        confirm();
        await(() -> TvStandIn.on().state.containsKey("url"));
        assertTrue(TvStandIn.on().state.get("url").startsWith("rtsp://127.0.0.3/"));
    }
}
