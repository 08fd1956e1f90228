package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.smarthome.miio.camera.CameraScreens.awaitAtThePaceOfTime;
import static org.junit.Assert.assertEquals;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera player's timeline takes the events that the camera recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameraevents"})
public class CameraEventsTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouterAndCamera() throws Exception {
        router = OlderScreens.startRouter();
        CameraStandIn.start(router);
    }

    @AfterClass
    public static void stopRouterAndCamera() {
        CameraStandIn.stop();
        router.stop();
    }

    @Test
    public void theTimelineTakesTheCamerasEvents() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);

        // The player asks for them 2 s into the stream. (The timeline places them against the newest
        // frame's time; the camera sends no frame, so it draws none.)
        awaitAtThePaceOfTime(() -> activity.mCameraTimeLineView.mCameraInfo.mEventList.size() == 2);
        AVIOCTRLDEFs.SAvEvent last = activity.mCameraTimeLineView.mCameraInfo.mEventList.get(1);
        assertEquals(CameraStandIn.on().events.get(1)[0] / 1000, last.utctime.getTimeInMillis() / 1000);
        assertEquals(20, last.duration);
        assertEquals(CameraStandIn.EVENT_MOTION, last.event);
    }
}
