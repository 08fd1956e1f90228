/*
 * Sets a pending rename on the router and saves the Wi-Fi under that pending name from the older
 * screen. It then waits until the router reports nothing pending and the cloud record holds the
 * new name. The pending entries are written after sign-in but before the screen opens.
 */
package com.xiaomi.router.activity;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A router name the router holds pending when the older Wi-Fi screen has set the Wi-Fi is taken
 * into the account, reported to the cloud and cleared on the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.wifinamepending"})
public class WifiNamePendingTest {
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
    public void aRouterNameTheRouterHoldsPendingIsReportedToTheCloudAndCleared() {
        signIn(router);
        // A status of "1" marks a rename as pending. Its old name is the router's id and its new
        // name is Attic.
        router.state.put("namePending.status", "1");
        router.state.put("namePending.oldName", router.state.get("routerId"));
        router.state.put("namePending.newName", "Attic");
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        await(() -> activity.mWifiPanel.getVisibility() == View.VISIBLE);

        activity.mWifi24Panel.mWifiName.setText("Attic");
        activity.mWifiSettingConfirmBtn.performClick();
        confirm();
        // The router clearing the status to "0" is the sign that the screen has finished with the
        // pending rename.
        await(() -> "0".equals(router.state.get("namePending.status")));
        // Reports are keyed by the router's id, whatever it is. With an id of R1, the entry is
        // reported.R1, and it must hold Attic.
        assertEquals("Attic", router.state.get("reported." + router.state.get("routerId")));
    }
}
