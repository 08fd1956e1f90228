package com.xiaomi.router.activity;

import static com.xiaomi.router.account.AppUnderTest.joinWifi;
import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The older generation's WAN and Wi-Fi setting screens: what the user sets reaches the router (the
 * stand-in), and on the router's Wi-Fi the reconnect screen saves the bands and waits for the phone
 * to get back onto it. The Application is created once a sandbox, so each test has its own
 * (OlderScreens).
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

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.wificonfirm"})
    public void theWifiScreensConfirmTakesATouchOnceTheRoutersWifiIsShown() {
        signIn(router);
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        await(() -> activity.mWifiPanel.getVisibility() == View.VISIBLE);

        // Only the name is edited: no switch is touched.
        activity.mWifi24Panel.mWifiName.setText("Home");
        assertTrue(activity.mWifiSettingConfirmBtn.isEnabled());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.reconnected"})
    public void theReconnectScreenReportsSuccessOnceThePhoneIsBackOnTheRenamedWifi() {
        WifiReconnectActivity activity = renameTheWifiOnTheRoutersLan();
        assertEquals("Home", router.state.get("wifi1.ssid"));

        // The router comes back under the new name and the phone joins it.
        joinWifi("Home");
        pass(11);
        assertEquals(activity.getString(R.string.wifi_settings_success), activity.statusText.getText().toString());
        assertEquals(View.GONE, activity.buttonLayout.getVisibility());

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.notreconnected"})
    public void theReconnectScreenOffersARetryWhenThePhoneDoesNotGetBack() {
        WifiReconnectActivity activity = renameTheWifiOnTheRoutersLan();

        // The phone does not join the renamed Wi-Fi within the reconnect's 58 seconds.
        pass(58);
        assertEquals(activity.getString(R.string.wifi_settings_failed), activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.buttonLayout.getVisibility());

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * On the router's Wi-Fi ("Router") and LAN, the 2.4 GHz band is renamed "Home": the bands are
     * handed to the reconnect screen as the Wi-Fi screen hands them (WifiSettingActivity.applySettings).
     * Returns that screen once it has saved them and waits for the phone to rejoin. Its gears turn
     * without end, so the main looper never idles to the end: frames run only as the test moves
     * the clock on.
     */
    private static WifiReconnectActivity renameTheWifiOnTheRoutersLan() {
        signIn(router);
        joinWifi("Router");
        XMRouterApplication.routerManager.setRouterAvailable(true);
        RouterApi.WifiInfo home = wifi("Home");
        GlobalData.cache.put("setting_wifi_2_4", home);
        GlobalData.cache.put("setting_wifi_5_0", wifi("Router_5G"));
        GlobalData.cache.put("setting_reconnect_wifi", home);
        ShadowChoreographer.setPaused(true);

        WifiReconnectActivity activity = Robolectric.buildActivity(WifiReconnectActivity.class).setup().get();
        await(() -> !GlobalData.networkCheckEnabled);
        return activity;
    }

    /**
     * Lets the seconds pass one by one: the screen's timers start one another, each from the time
     * the one before it ran.
     */
    private static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static RouterApi.WifiInfo wifi(String ssid) {
        RouterApi.WifiInfo info = new RouterApi.WifiInfo();
        info.ssid = ssid;
        info.password = "12345678";
        info.encryption = "mixed-psk";
        info.txPower = "mid";
        return info;
    }
}
