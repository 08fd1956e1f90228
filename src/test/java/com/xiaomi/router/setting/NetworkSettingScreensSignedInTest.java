/*
 * Each test signs an account in against a router that setUp starts, opens one network setting
 * screen, and checks one of two things: that values put in the router's state map show on the
 * screen, or that a change made on the screen lands in that map. Router calls finish
 * asynchronously, so results are awaited rather than asserted at once. Toasts and dialogs are
 * reset first, so null-toast and latest-dialog checks see only the current test. tearDown stops
 * the router.
 */
package com.xiaomi.router.setting;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.setting.syncmiot.WiFiConfigSyncMIoTDevice;
import com.xiaomi.router.setting.wan.SelectRelayWifiActivity;
import com.xiaomi.router.setting.wan.WanHelper;
import com.xiaomi.router.setting.wan.WanInfoActivity;
import com.xiaomi.router.stub.RouterStandIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The router's network setting screens signed in: the Wi-Fi, the smart devices that take its
 * settings, the internet connection, the VPN and the networks to relay, read from the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting.NetworkSettingScreensSignedInTest"})
public class NetworkSettingScreensSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        // The router must exist before its "kv.work_mode" can be copied onto the current router in
        // the next step.
        router = AppUnderTest.prepareSignedIn();
        // as the account's router list gives the router: with its work mode
        RouterBridge.getInstance().getCurrentRouter().workingMode = router.state.get("kv.work_mode");
        // Without these resets, a toast or dialog left by an earlier test could fail an assertNull
        // check or be taken as the latest dialog.
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void wifiSettingsShowTheRoutersNetworks() {
        WiFiSettingActivity activity = Robolectric.buildActivity(WiFiSettingActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.wifi_24_setting).findViewById(R.id.wifi_name);
        // The 2.4 GHz panel's name field is filled from the router once the read completes;
        // "Router" is the name it is expected to hold.
        await(() -> "Router".equals(name.getText().toString()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // Joins the router's Wi-Fi and opens the screen only once isLocal holds, so both the first
    // read and the read-back go through the local access. A name saved there must come back on a
    // fresh screen.
    @Test
    @Config(instrumentedPackages = "sandbox.setting.routerswifi") // a sandbox of its own: the local access stays with the program
    public void onTheRoutersWifiTheWifiSettingsLoadAndASavedNameIsReadBack() {
        AppUnderTest.joinRouterWifi(router);
        RouterApi.getRouterList(null); // as the main screen asks it: the account's routers, then the local access
        await(() -> RouterBridge.getInstance().isLocal());
        WiFiSettingActivity activity = Robolectric.buildActivity(WiFiSettingActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.wifi_24_setting).findViewById(R.id.wifi_name);
        await(() -> "Router".equals(name.getText().toString()));
        // Changing the field and saving opens a confirmation that confirm() answers; only then is
        // "wifi1.ssid" on the router awaited as "Home".
        name.setText("Home");
        activity.findViewById(R.id.wifi_setting_confirm_btn).performClick();
        OlderScreens.confirm();
        await(() -> "Home".equals(router.state.get("wifi1.ssid")));
        // A new activity reads the name from the router again, so "Home" here comes from the
        // router and not from the first screen's field.
        WiFiSettingActivity again = Robolectric.buildActivity(WiFiSettingActivity.class).setup().get();
        EditText readBack = again.findViewById(R.id.wifi_24_setting).findViewById(R.id.wifi_name);
        await(() -> "Home".equals(readBack.getText().toString()));
    }

    @Test
    public void theSignalStrengthPickedInItsRowIsSaved() {
        WiFiSettingActivity activity = Robolectric.buildActivity(WiFiSettingActivity.class).setup().get();
        android.view.View panel = activity.findViewById(R.id.wifi_24_setting);
        TextView strength = panel.findViewById(R.id.wifi_signal_strength_type);
        // The row starts on the medium level, which shows that the router's current strength has
        // been read.
        await(() -> activity.getString(R.string.setting_wifi_signal_strength_mid).equals(strength.getText().toString()));
        android.view.View row = panel.findViewById(R.id.wifi_signal_strength);
        // The row must be shown with a nonzero size before it is clicked, so the click is on a row
        // a user can reach.
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // The click opens a list dialog; item 0 is picked, and after saving and confirming,
        // "wifi1.txpwr" on the router is expected to become "max".
        ListView levels = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        activity.findViewById(R.id.wifi_setting_confirm_btn).performClick();
        OlderScreens.confirm();
        await(() -> "max".equals(router.state.get("wifi1.txpwr")));
    }

    @Test
    public void wifiSettingsReadAndSetTheRoutersEasyConnectSwitch() {
        // The router is given the easy_connect capability, and its "miotrelay.on" is set to "1",
        // so the switch is expected to load checked.
        RouterBridge.getInstance().getCurrentRouter().capabilities = java.util.Collections.singletonMap("easy_connect", 1);
        router.state.put("miotrelay.on", "1");
        WiFiSettingActivity activity = Robolectric.buildActivity(WiFiSettingActivity.class).setup().get();
        CompoundButton easyConnect = activity.findViewById(R.id.easy_connect_switch);
        await(() -> easyConnect.isChecked());
        // Unchecking the switch alone, with no confirm, is expected to set "miotrelay.on" to "0"
        // on the router.
        easyConnect.setChecked(false);
        await(() -> "0".equals(router.state.get("miotrelay.on")));
    }

    @Test
    public void theSmartDevicesThatCanTakeTheWifiSettingsAreListed() {
        // The account update is processed on the main looper, so the looper is idled before the
        // screen opens.
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token"); // signed in with the account
        shadowOf(Looper.getMainLooper()).idle();
        WiFiConfigSyncMIoTDevice activity = Robolectric.buildActivity(WiFiConfigSyncMIoTDevice.class).setup().get();
        TextView available = activity.findViewById(R.id.sync_miot_devices_available);
        // The count of available devices is shown as text, and the router is expected to report
        // one; the next button then offers to start the sync.
        await(() -> "1".equals(available.getText().toString()));
        assertEquals(activity.getString(R.string.sync_miot_start_btn),
                ((TextView) activity.findViewById(R.id.do_next_btn)).getText().toString());
    }

    @Test
    public void networkSettingsShowTheWanModeAndTheVpnState() {
        // With "wan.proto" set to "pppoe", the mode row must show the title of the PPPoE mode, and
        // the VPN row its not-set-up text.
        router.state.put("wan.proto", "pppoe");
        NetworkSettingActivityV4 activity = Robolectric.buildActivity(NetworkSettingActivityV4.class).setup().get();
        TextView mode = activity.findViewById(R.id.setting_wan_mode_tv);
        await(() -> activity.getString(WanHelper.WanMode.PPPOE.titleRes).equals(mode.getText().toString()));
        await(() -> activity.getString(R.string.vpn_setting_no_init)
                .equals(((TextView) activity.findViewById(R.id.setting_vpn_tv)).getText().toString()));
    }

    @Test
    public void wanInfoShowsTheConnectionAndItsAddress() {
        WanInfoActivity activity = Robolectric.buildActivity(WanInfoActivity.class).setup().get();
        // The WAN address and then the gateway are read from the router; no toast may appear,
        // since a toast here would mean a failed read.
        await(() -> "100.64.0.2".equals(((TextView) activity.findViewById(R.id.wan_ip)).getText().toString()));
        assertEquals("100.64.0.1", ((TextView) activity.findViewById(R.id.wan_gateway)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vpnListsTheRoutersServersAndTheUrlFilterIsSwitchedOn() {
        // Describes one VPN server, with id 1, in the router's state; the list must then hold one
        // row named by "vpn.1.oname".
        router.state.put("vpn.ids", "1");
        router.state.put("vpn.1.oname", "office");
        router.state.put("vpn.1.server", "vpn.example.org");
        router.state.put("vpn.1.username", "user");
        router.state.put("vpn.1.password", "secret");
        router.state.put("vpn.1.proto", "l2tp");
        router.state.put("vpn.1.auto", "0");
        VPNSettingActivity activity = Robolectric.buildActivity(VPNSettingActivity.class).setup().get();
        ListView servers = activity.findViewById(R.id.server_list);
        // the loading dialog closes once the smart VPN filters are read too
        await(() -> servers.getAdapter() != null && servers.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // getView builds the row straight from the adapter, so its name can be read without laying
        // out the list.
        assertEquals("office", ((TextView) servers.getAdapter().getView(0, null, servers).findViewById(R.id.name)).getText().toString());

        activity.mUrlSwitchBtn.setChecked(true); // the rows' switches carry the same id
        // Checking the URL switch is expected to set both "smartvpn.switch" and "smartvpn.mode" to
        // "1" on the router.
        await(() -> "1".equals(router.state.get("smartvpn.switch")));
        assertEquals("1", router.state.get("smartvpn.mode"));
    }

    @Test
    public void anAddressWithAHyphenIsAddedToTheVpnUrlFilter() {
        // The filter screen takes its starting info from the intent; here that info carries an
        // empty URL list.
        SystemResponseData.SmartVPNInfo info = new SystemResponseData.SmartVPNInfo();
        info.ulist = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPNUrlListFilterActivity.class)
                .putExtra(VPNUrlListFilterActivity.EXTRA_SMART_VPN_INFO, info);
        VPNUrlListFilterActivity activity = Robolectric.buildActivity(VPNUrlListFilterActivity.class, intent).setup().get();

        activity.findViewById(R.id.add_label).performClick();
        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        // A hostname with a hyphen must pass the dialog's input check. If it did, "smartvpn.urls"
        // holds just that address and no error toast is shown.
        dialog.getInputField().setText("my-router.example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "my-router.example.org".equals(router.state.get("smartvpn.urls")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNetworksToRelayAreListed() {
        SelectRelayWifiActivity activity = Robolectric.buildActivity(SelectRelayWifiActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.bootstrap_select_router_list);
        // The router is expected to offer a single network to relay, and that network is
        // "Upstream"; no toast may appear.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Upstream", ((SystemResponseData.RelayWifiInfo) list.getAdapter().getItem(0)).ssid);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
