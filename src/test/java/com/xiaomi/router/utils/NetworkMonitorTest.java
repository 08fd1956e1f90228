/*
 * Registers the process-wide NetworkMonitor with the application and checks the registration's
 * filter. It then sets three active-network states in turn and calls onReceive directly after
 * each. A listener records each callback as text, so one list shows both which callback ran and
 * the type it got. The monitor is unregistered at the end.
 */
package com.xiaomi.router.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.router.HostServiceBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older generation's shared connectivity receiver: a connectivity change reaches its listeners
 * as the active network's state (driven straight, since a broadcast also reaches the set-up's
 * other receivers). Its instance is process-wide, so a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class NetworkMonitorTest {

    @Test
    @Config(instrumentedPackages = "test.sandbox.networkmonitor")
    public void aConnectivityChangeTellsTheListenersTheNetworksState() {
        Context app = RuntimeEnvironment.getApplication();
        // Registered as its users (the backup starter) register it: for connectivity changes.
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.register(app);
        // The registered receiver must be the monitor itself, with a filter that holds
        // CONNECTIVITY_ACTION.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == monitor && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        List<String> heard = new ArrayList<>();
        // Each callback appends its name and the type, for example "connected 1" for Wi-Fi, since
        // TYPE_WIFI is 1.
        monitor.addListener(new NetworkMonitor.OnNetworkChange() {
            public void onConnecting(int type) { heard.add("connecting " + type); }
            public void onConnected(int type) { heard.add("connected " + type); }
            public void onDisconnected(int type) { heard.add("disconnected " + type); }
        });
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network is expected to lead to onConnected(1).
        monitor.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        // A connecting Wi-Fi network is expected to lead to onConnecting(1).
        monitor.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network there is no type to read, and the test expects onDisconnected
        // with -1.
        monitor.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The list order shows that the callbacks ran in the same order as the changes.
        assertEquals(List.of("connected 1", "connecting 1", "disconnected -1"), heard);
        // Unregistering takes the shared instance off the application's receivers.
        monitor.unregister();
    }
}
