package com.xiaomi.router.usbdriver;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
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

/**
 * The USB driver screen of the older generation: without the router's status at hand it offers a
 * retry, which has the router install the driver.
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
        signIn(router);
        // The gears turn without end: frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        UsbDriverDetectActivity activity = Robolectric.buildActivity(UsbDriverDetectActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_container).getVisibility());

        activity.findViewById(R.id.retry).performClick();

        await(() -> "4".equals(router.state.get("usbStatus")));
    }
}
