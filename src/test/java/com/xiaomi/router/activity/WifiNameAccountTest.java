/*
 * Renames the 2.4 GHz Wi-Fi on the older Wi-Fi screen and waits for the signed-in account's router
 * name to follow. The single test runs in a sandbox of its own, set by the class-level packages,
 * against a router started before it and stopped after it.
 */
package com.xiaomi.router.activity;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new Wi-Fi name set on the older Wi-Fi screen becomes the router's name in the signed-in
 * account once the router has taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.wifiname"})
public class WifiNameAccountTest {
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
    public void theNewWifiNameBecomesTheRoutersNameInTheAccount() {
        signIn(router);
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        // The panel turns visible once the screen has the router's Wi-Fi, so the name field is
        // filled before the test overwrites it.
        await(() -> activity.mWifiPanel.getVisibility() == View.VISIBLE);
        // Pinning the name as "Router" first shows that the later "Home" is a change, not the
        // starting value.
        assertEquals("Router", XMRouterApplication.routerManager.getRouterInfo().routerName);

        activity.mWifi24Panel.mWifiName.setText("Home");
        activity.mWifiSettingConfirmBtn.performClick();
        confirm();
        await(() -> "Home".equals(XMRouterApplication.routerManager.getRouterInfo().routerName));
        // Both the account and the router must end on "Home".
        assertEquals("Home", router.state.get("wifi1.ssid"));
    }
}
