/*
 * Runs the WPS add-device flow end to end against a RouterStandIn signed in through
 * AppUnderTest.startSignedIn. The path goes from the main screen's add dialog to the WPS screen,
 * then to its connect dialog and finally the finish button. A router is started in setUp for each
 * test and stopped in tearDown. Only the wpsconnect package is instrumented, with
 * HostServiceBinding as a shadow.
 */
package com.xiaomi.router.module.wpsconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Adding a device by WPS: the main screen's add dialog opens the WPS screen, whose connect button
 * starts WPS on the router and follows it until the device has joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.module.wpsconnect")
public class WPSConnectActivityTest {
    /**
     * Kept between setUp and tearDown so tearDown can stop the router this test started.
     */
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.checkManifest();
        router = AppUnderTest.startSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theMainScreenOpensItAndTheRouterLetsTheDeviceJoin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After onRefreshRequested the latest dialog is the add dialog, and the test clicks its
        // WPS row.
        main.onRefreshRequested();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_wps_layout).performClick();

        // The WPS screen is built through AppUnderTest.started rather than from an intent made
        // here.
        WPSConnectActivity activity = AppUnderTest.started(WPSConnectActivity.class).setup().get();
        activity.findViewById(R.id.wps_connect_button).performClick();
        // The connect click shows a dialog whose connecting view stays visible while the router's
        // WPS run is in progress.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View connecting = dialog.findViewById(R.id.wps_connecting_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 100 rounds, each advancing the looper 500 ms and sleeping 10 ms: at most 50 s of
        // looper time. The loop stops as soon as the connecting view leaves VISIBLE. After it, the
        // success view must show and router.state's wps.state must read "2".
        for (int i = 0; i < 100 && connecting.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wps_connect_success_view).getVisibility());
        assertEquals("2", router.state.get("wps.state"));

        // The finish button ends the screen; the idle lets posted work run before isFinishing is
        // checked.
        dialog.findViewById(R.id.wps_connect_success_finish_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
