package com.xiaomi.router.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in account without a router: the main screen's bind card finds the stand-in router,
 * the user gives its admin password, and the router is bound to the account and shown in the
 * router tab. Signed in with a router, adding one offers a new router that the phone's Wi-Fi scan
 * finds nearby on the selection screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class)
public class BindAfterSignInTest {

    @Test
    public void bindsTheRouterFoundWithItsAdminPassword() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        router.state.put("bound", "0");
        AppUnderTest.signInToCloud(router);
        // the user lets the app use the location to search for routers (Android's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bind_check_found_direct_view) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bind_check_found_direct_view).isShown());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(router.state.get("routerName"), ((TextView) card.findViewById(R.id.common_found_miwifi_name)).getText().toString());

        card.findViewById(R.id.common_found_miwifi_button).performClick();
        Intent toConfirm = shadowOf(main).getNextStartedActivityForResult().intent;
        BindConfirmActivity confirm = Robolectric.buildActivity(BindConfirmActivity.class, toConfirm).setup().get();
        ((EditText) confirm.findViewById(R.id.bind_confirm_editor)).setText(router.state.get("password"));
        confirm.findViewById(R.id.bind_confirm_button).performClick();
        OlderScreens.await(confirm::isFinishing);
        assertEquals("1", router.state.get("bound"));
        shadowOf(main).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());

        // the router tab: the bound router, online, its network usual; the status comes from the
        // router's status poll, every 10 s of the clock, which may first find the phone's ping unanswered
        OlderScreens.awaitAsTimePasses(() -> router.state.get("routerName").equals(((TextView) main.findViewById(R.id.router_name)).getText().toString()));
        OlderScreens.awaitAsTimePasses(() -> main.getString(R.string.router_status_network_usual).equals(
                ((TextView) main.findViewById(R.id.router_status_title)).getText().toString()));
        assertTrue(main.findViewById(R.id.client_bar_network_status_opt_tv).isShown());
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.bind.wifiscan") // a sandbox of its own
    public void addingARouterOffersTheNewRouterThatTheWifiScanFinds() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = RouterStandIn.start();
        AppUnderTest.signInToCloud(router);
        AppUnderTest.checkManifest();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        ScanResult nearby = new ScanResult(); // a new router's open network, as the phone's scan lists it
        nearby.SSID = "Xiaomi_1A2B_E5D4";
        nearby.BSSID = "8c:de:f9:00:00:02";
        nearby.capabilities = "[ESS]";
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>(List.of(nearby)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.top_area_add_device_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_router_layout).performClick();
        // the search asks the router on the phone's network and the relays, then scans: the new
        // router is offered on the selection screen, to set it up
        Intent[] offered = {null};
        OlderScreens.await(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                offered[0] = SelectMiwifiActivity.class.getName().equals(next.getComponent().getClassName()) ? next : offered[0];
            }
            return offered[0] != null;
        });
        SelectMiwifiActivity select = Robolectric.buildActivity(SelectMiwifiActivity.class, offered[0]).setup().get();
        assertEquals(nearby.SSID, ((MiwifiInfo) select.mMiwifiList.getItemAtPosition(1)).ssid);
        router.stop();
    }
}
