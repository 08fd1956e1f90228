package com.xiaomi.router.client;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.device.ClientDevice;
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

/**
 * A device's detail screen shows the speed limits that the router's manual QoS holds for it: the
 * values go into the screen's "limit" texts. The detail asks the Application, so this runs on
 * XMRouterApplication, in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.client.ClientDetailQosBandTest")
public class ClientDetailQosBandTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = AppUnderTest.startSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void deviceDetailShowsTheLimitsTheRouterHoldsForIt() throws Exception {
        router.state.put("qos.on", "1");
        router.state.put("qos.mode", "2");
        // The keys hold the device's MAC, which must equal device.mac below, or the screen finds
        // no limits for this device.
        router.state.put("qos.dev.28:6C:07:00:00:02.up", "64");
        router.state.put("qos.dev.28:6C:07:00:00:02.down", "512");
        ClientDevice device = new ClientDevice();
        device.mac = "28:6C:07:00:00:02";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class)
                .putExtra(ClientDetailActivity.KEY_CLIENT_DEVICE, device);
        ClientDetailActivity activity = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        // The limit views are absent until the screen has the router's answer, so the test waits
        // until one of them exists.
        OlderScreens.await(() -> activity.findViewById(R.id.download_max_band) != null);
        String down = ((TextView) activity.findViewById(R.id.download_max_band)).getText().toString();
        String up = ((TextView) activity.findViewById(R.id.upload_max_band)).getText().toString();
        // Only the number is checked, as "512.0", leaving the unit text free. The text itself is
        // the failure message.
        assertTrue(down, down.contains("512.0"));
        assertTrue(up, up.contains("64.0"));
    }
}
