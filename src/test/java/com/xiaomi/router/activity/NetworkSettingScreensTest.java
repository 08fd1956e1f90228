package com.xiaomi.router.activity;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older generation's WAN and Wi-Fi setting screens: what the user sets reaches the router (the
 * stand-in). The Application is created once a sandbox, so each test has its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class NetworkSettingScreensTest {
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
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.pppoe"})
    public void thePppoeAccountEnteredReachesTheRouter() {
        signIn(router);
        // No stored account: the edit dialog opens at once.
        WanPppoeSettingActivity activity = Robolectric.buildActivity(WanPppoeSettingActivity.class).setup().get();
        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pppoe_edit_account)).setText("user@isp");
        ((EditText) dialog.findViewById(R.id.pppoe_edit_password)).setText("secret");
        confirm();

        await(() -> activity.getString(R.string.pppoe_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pppoe", router.state.get("wan.type"));
        assertEquals("user@isp", router.state.get("wan.pppoeName"));
        assertEquals("secret", router.state.get("wan.pppoePwd"));
        assertEquals("user@isp", activity.accountInput.getText().toString());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.dhcp"})
    public void theDhcpScreenHandsTheAccountToThePppoeScreen() {
        Intent start = new Intent().putExtra("account", "user@isp").putExtra("password", "secret");
        WanDhcpSettingActivity activity = Robolectric.buildActivity(WanDhcpSettingActivity.class, start).setup().get();
        activity.findViewById(R.id.pppoe_setting).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WanPppoeSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user@isp", next.getStringExtra("account"));
        assertEquals("secret", next.getStringExtra("password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.wifi"})
    public void theWifiScreenShowsTheRoutersWifiAndSendsTheNewName() {
        signIn(router);
        router.state.put("wifi1.ssid", "Router");
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        await(() -> activity.mWifiPanel.getVisibility() == View.VISIBLE);
        assertEquals("Router", activity.mWifi24Panel.mWifiName.getText().toString());
        assertEquals("Router_5G", activity.mWifi50Panel.mWifiName.getText().toString());

        activity.mWifi24Panel.mWifiName.setText("Home");
        activity.mWifiSettingConfirmBtn.performClick();
        confirm();
        await(() -> "Home".equals(router.state.get("wifi1.ssid")));
        assertEquals("Router_5G", router.state.get("wifi2.ssid"));
    }
}
