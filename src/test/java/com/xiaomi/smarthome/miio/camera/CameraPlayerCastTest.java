package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.stub.TvStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The camera player casts the camera's stream to the TV on the router's network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameracast"})
public class CameraPlayerCastTest {
    private static final String CAMERA = "28:6C:07:00:00:31";
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouterAndTv() throws Exception {
        router = OlderScreens.startRouter();
        router.addDevice(CAMERA, "antscam-v1-ABCDEFGHIJ0123456789", "127.0.0.3", 1, "wifi");
        TvStandIn.start(router);
    }

    @AfterClass
    public static void stopRouterAndTv() {
        TvStandIn.stop();
        router.stop();
    }

    @Test
    public void playInTvAsksForTheTvAndTheTvPlaysTheCamerasStream() {
        signIn(router);
        DeviceManager.getInstance().refreshClientDevices();
        await(DeviceManager.getInstance()::isClientDeviceLoaded);

        CameraPlayerActivity activity = Robolectric.buildActivity(CameraPlayerActivity.class,
                new Intent().putExtra("mac", CAMERA)).setup().get();
        // (The button is enabled once the camera's stream has started; no camera answers here yet.)
        activity.findViewById(R.id.play_in_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ml_alertdialog_message)).getText().toString();
        assertTrue(message, message.contains("Living room TV"));
        confirm();
        await(() -> TvStandIn.on().state.containsKey("url"));
        assertTrue(TvStandIn.on().state.get("url").startsWith("rtsp://127.0.0.3/"));
    }
}
