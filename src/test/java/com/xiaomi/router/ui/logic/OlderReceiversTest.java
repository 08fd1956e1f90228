/*
 * Tests the connectivity receivers against a Wi-Fi state faked through Robolectric shadows. onWifi
 * sets the SSID, the DHCP info and a connected Wi-Fi network, both as the Wi-Fi type's network and
 * as the active one. RouterGlobalReceiver is driven by direct onReceive calls and compares against
 * an SSID it recorded. The WifiReconnectExecutor tests send a real broadcast and idle the main
 * looper to deliver it, move the clock with idleFor, and each runs in its own sandbox under the
 * app's Application class.
 */
package com.xiaomi.router.ui.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** The older generation's connectivity receivers: the app-wide one and the Wi-Fi rejoin's. */
@RunWith(RobolectricTestRunner.class)
public class OlderReceiversTest {

    /** The phone on the Wi-Fi network ssid. */
    static void onWifi(String ssid) {
        // Each call overwrites the shadows' earlier state, so calling it again with another SSID
        // moves the phone to that network.
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo()); // Android always has one on Wi-Fi
        // Setting this connected, available network both for TYPE_WIFI and as the active network
        // covers code that reads either one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void aNewNetworkOpensTheMainScreenButTheSameOneDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        onWifi("Router");
        // Records "Router" as the known SSID, so the first broadcast below sees no change.
        RouterGlobalReceiver.recordCurrentSsid(app);
        RouterGlobalReceiver receiver = new RouterGlobalReceiver();

        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The same network starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        onWifi("Neighbour");
        // A different SSID counts as a new network and starts MainActivity.
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.xiaomi.router.main.MainActivity.class.getName(), next.getComponent().getClassName());
        // The start comes from the application context rather than an Activity, and Android only
        // allows that with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Under the manifest's Application (GlobalData's context), once a sandbox. */
    @Test
    @Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = "test.sandbox.wifireconnect")
    public void theRejoinEndsWhenABroadcastShowsThePhoneOnTheNewNetwork() {
        // One-element arrays let the anonymous listener set flags that the test reads after the
        // callbacks run.
        boolean[] reconnected = {false};
        WifiReconnectExecutor executor = new WifiReconnectExecutor(new WifiReconnectExecutor$Listener() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onReconnected() {
                reconnected[0] = true;
            }
        });
        // connect returns true once the rejoin to "Home" has started.
        assertTrue(executor.connect("Home", "12345678"));
        // The network is enabled 4 s after the connect; the next poll would come 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 s the phone is still not on "Home", so no reconnect has been reported.
        assertFalse(reconnected[0]);

        onWifi("Home");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the executor's receiver, which now sees "Home" and
        // reports the reconnect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reconnected[0]);
    }

    /** A rejoin that timed out stays over: a later broadcast of the network reports no reconnect. */
    @Test
    @Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = "test.sandbox.wifireconnecttimeout")
    public void aRejoinThatTimedOutReportsNoReconnectLater() {
        boolean[] timedOut = {false};
        boolean[] reconnected = {false};
        WifiReconnectExecutor executor = new WifiReconnectExecutor(new WifiReconnectExecutor$Listener() {
            @Override
            public void onTimeout() {
                timedOut[0] = true;
            }

            @Override
            public void onReconnected() {
                reconnected[0] = true;
            }
        });
        assertTrue(executor.connect("Home", "12345678"));
        // The rejoin gives up 58 s after the connect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        // By 58 s the timeout callback has run.
        assertTrue(timedOut[0]);

        onWifi("Home");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Even with the phone now on "Home", the delivered broadcast brings no onReconnected call.
        assertFalse(reconnected[0]);
    }
}
