package com.xiaomi.router.usbdriver;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The USB driver screen of the older generation: without the router's status at hand it offers a
 * retry, which has the router install the driver; with it, it follows the router's install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = "com.xiaomi.router.usbdriver")
public class UsbDriverDetectActivityTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theRetryHasTheRouterInstallTheDriver() {
        // The gears turn without end: frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        UsbDriverDetectActivity activity = Robolectric.buildActivity(UsbDriverDetectActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_container).getVisibility());

        signIn(router); // the router is reached from now on
        router.state.remove("usbStatus"); // no USB disk
        activity.findViewById(R.id.retry).performClick();

        await(() -> "4".equals(router.state.get("usbStatus")));
    }

    /** While the router installs the driver the screen shows its progress, and it ends once installed. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.usbdriver", "test.sandbox.usbprogress"})
    public void theScreenFollowsTheRoutersInstallToItsEnd() {
        signIn(router);
        RouterMainActivity.currentBasicInfo = new RouterApi.BasicStatusInfo();
        RouterMainActivity.currentBasicInfo.usbStatus = 2;
        router.state.put("usbStatus", "2");
        router.state.put("usbDriver.progress", "50");
        ShadowChoreographer.setPaused(true);
        UsbDriverDetectActivity activity = Robolectric.buildActivity(UsbDriverDetectActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.initing_container).getVisibility());

        // The router's 50 per cent is the first 70 of the screen's: 35.
        String progress = activity.getString(R.string.usb_driver_detect_activity_progress, 35);
        awaitAsTimePasses(() -> progress.equals(activity.mCurrentProgress.getText().toString()));

        router.state.put("usbStatus", "4");
        awaitAsTimePasses(activity::isFinishing); // the next poll, 3 s on
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, RouterMainActivity.currentBasicInfo.usbStatus);
    }

    /** Should the router go back to downloading, the screen shows its progress, not the install's. */
    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.usbdriver", "test.sandbox.usbdownloadagain"})
    public void aDownloadAfterTheInstallShowsTheRoutersProgress() {
        signIn(router);
        RouterMainActivity.currentBasicInfo = new RouterApi.BasicStatusInfo();
        RouterMainActivity.currentBasicInfo.usbStatus = 3;
        router.state.put("usbStatus", "3");
        ShadowChoreographer.setPaused(true);
        UsbDriverDetectActivity activity = Robolectric.buildActivity(UsbDriverDetectActivity.class).setup().get();
        awaitAsTimePasses(() -> activity.installStartTime != 0); // the install's 70-99 per cent runs

        router.state.put("usbStatus", "2");
        router.state.put("usbDriver.progress", "50");
        String progress = activity.getString(R.string.usb_driver_detect_activity_progress, 35);
        awaitAsTimePasses(() -> progress.equals(activity.mCurrentProgress.getText().toString()));
        // two seconds on, before the next poll
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(progress, activity.mCurrentProgress.getText().toString());
    }
}
