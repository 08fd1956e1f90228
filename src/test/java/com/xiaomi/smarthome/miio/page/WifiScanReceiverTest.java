package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.OlderApp.await;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.smarthome.miio.activity.SmartHomeMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The smart-device list's Wi-Fi scan receiver: when the scan the list started does not find the
 * router's network, the device set-up stops and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.page", "sandbox.wifiscan"})
public class WifiScanReceiverTest {

    @Test
    public void aScanWithoutTheRoutersNetworkStopsTheSetUp() {
        ClientAllPage page = SmartHomeMainActivityTest.openDevicePage();
        Activity activity = page.getActivity();
        // As checkNetworkAndConnect leaves the page when the router's network was not in the last
        // scan: a new scan started for the router's Wi-Fi.
        RouterApi.WifiInfo wifi = new RouterApi.WifiInfo();
        wifi.ssid = "Router";
        wifi.password = "12345678";
        page.wifiInfo = wifi;
        page.idle = false;
        page.scanStarted = true;
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Collections.<ScanResult>emptyList());

        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        String unsupported = activity.getString(2131232408);
        await(() -> ShadowToast.showedToast(unsupported));
        assertFalse(page.scanStarted);
    }
}
