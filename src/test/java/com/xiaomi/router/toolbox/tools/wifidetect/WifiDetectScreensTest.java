package com.xiaomi.router.toolbox.tools.wifidetect;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The Wi-Fi detections (a quick one and a deep band test) and the tip each one leads to when it is
 * not allowed, which says which detection it was; signed in, the deep band test's result and, on a
 * 2.4 GHz Wi-Fi, the quick detection's start with its tip to the 5 GHz band. The
 * detections run on the Application's thread pool, so this runs on XMRouterApplication, each test
 * in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.toolbox.tools.wifidetect")
public class WifiDetectScreensTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** Opens the tip the way the detection screen does, and returns the text it shows. */
    private static String tipOf(Activity detection) {
        detection.findViewById(R.id.title_bar_right_text).performClick();
        Intent tip = shadowOf(detection).getNextStartedActivity();
        assertEquals(CommonWifiDetectTipActivity.class.getName(), tip.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(CommonWifiDetectTipActivity.class, tip).setup().get();
        return ((TextView) shown.findViewById(R.id.tv_common_detect_tip)).getText().toString();
    }

    /** One test: the Application is created once per sandbox (its badge manager refuses a second start). */
    @Test
    public void eachDetectionLeadsToItsOwnTip() {
        WifiDetectActivity quick = Robolectric.buildActivity(WifiDetectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_optimize_speed_tip_detect), tipOf(quick));

        DepthTestBandActivity deep = Robolectric.buildActivity(DepthTestBandActivity.class).setup().get();
        // its checks run one after the other: the second (router to internet) starts, with its loading animation
        awaitAsTimePasses(() -> deep.getString(R.string.band_width).equals(deep.mR2IBandLayout.mDelayTitleTv.getText().toString()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_optimize_speed_tip_deep), tipOf(deep));
    }

    /** Signed in, the deep band test runs to its end: the router's bandwidth to the internet, from the router's own. */
    @Test
    @Config(instrumentedPackages = "sandbox.wifidetect.deepband") // a sandbox of its own
    public void theDeepBandTestGivesTheRoutersBandwidth() throws Exception {
        router.stop();
        router = AppUnderTest.startSignedIn();
        router.state.put("qos.band.down", "51200"); // KB/s
        DepthTestBandActivity deep = Robolectric.buildActivity(DepthTestBandActivity.class).setup().get();
        // the router's speed test is started, and its result first asked for 10 s later
        for (int i = 0; i < 600 && !deep.getString(R.string.depth_test_finish).equals(deep.mR2IInfoTv.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(deep.getString(R.string.depth_test_finish), deep.mR2IInfoTv.getText().toString());
        assertEquals("400", deep.mR2IBandLayout.mDelayTv.getText().toString()); // Mbit/s
    }

    /** Signed in, on the router's 2.4 GHz Wi-Fi, the location allowed: the quick detection starts and tips to 5 GHz. */
    @Test
    @Config(instrumentedPackages = "sandbox.wifidetect.quick") // a sandbox of its own
    public void theQuickDetectionStartsOnTheWifi() throws Exception {
        router.stop();
        router = AppUnderTest.startSignedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        AppUnderTest.joinWifi(router.state.get("wifi1.ssid"));
        WifiDetectActivity quick = Robolectric.buildActivity(WifiDetectActivity.class).setup().get();
        awaitAsTimePasses(() -> quick.getString(R.string.wifi_detecting_security).equals(quick.mDetectInfoTv.getText().toString()));
        assertEquals(View.VISIBLE, quick.mGsmTip.getVisibility());
    }
}
