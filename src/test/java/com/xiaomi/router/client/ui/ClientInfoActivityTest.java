package com.xiaomi.router.client.ui;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's device info screen: it shows a device of the device list by its MAC.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoActivityTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    /**
     * For a MAC the list does not hold (none is loaded here: the older generation finds no router
     * it manages) it closes in its creation, as Android then ends it without resuming it.
     */
    @Test
    @Config(instrumentedPackages = AppUnderTest.SANDBOX)
    public void deviceTheListDoesNotHoldClosesTheScreen() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);

        ClientInfoActivity activity = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent().putExtra("mac", "28:6C:07:00:00:01")).create().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * With the router's device list loaded as the device pages load it (the device manager's
     * refresh, against the stand-in), the screen shows the device it is opened for, and its
     * internet switch has the router deny the device the internet.
     */
    @Test
    @Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
            shadows = HostServiceBinding.class, instrumentedPackages = "test.sandbox.clientinfo")
    public void theScreenShowsTheListedDeviceAndBlocksItsInternetAccess() {
        signIn(router);
        // The phone is on the router's Wi-Fi (the device refresh looks for devices on its subnet).
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0A1FA8C0; // 192.168.31.10, low byte first
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        DeviceManager.getInstance().refreshClientDevices();
        await(DeviceManager.getInstance()::isClientDeviceLoaded);

        ClientInfoActivity activity = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent().putExtra("mac", "28:6c:07:00:00:02")).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("Laptop", activity.nameView.getText().toString());
        assertEquals("28:6C:07:00:00:02", activity.macView.getText().toString());
        assertEquals("192.168.31.11", ((TextView) activity.findViewById(R.id.connection_detail_ip)).getText().toString());
        assertTrue(activity.wanSwitch.isChecked());

        // Turning its internet access off has the router deny it; the QoS row follows.
        activity.wanSwitch.performClick();
        await(activity.wanSwitch::isEnabled);
        assertEquals("0", router.state.get("device.28:6C:07:00:00:02.wan"));
        assertFalse(activity.wanSwitch.isChecked());
        assertFalse(activity.qosView.isEnabled());
    }
}
