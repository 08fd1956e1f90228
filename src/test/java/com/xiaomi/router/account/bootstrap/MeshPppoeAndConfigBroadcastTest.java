/*
 * Tests two entry points into first setup. The first is the mesh PPPoE import, which closes with a
 * connect-failure toast when Bluetooth reaches no device. The second is BootstrapReceiver's config
 * broadcast. For that test, joinWifiWithGateway makes the phone appear to be on Wi-Fi with a
 * chosen gateway. uninitializedRouterAt serves that gateway's init_info on port 80 and counts
 * requests, so the test can prove that a broadcast sent while setup runs asks nothing. Results are
 * read from the static BootstrapConstants fields and from the launcher intent the app starts.
 */
package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.migrate.MigrateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The mesh device's PPPoE import (over Bluetooth, which finds no device here) and the system's
 * router-config broadcast, which starts first setup for an uninitialized router at the Wi-Fi's
 * gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.account.bootstrap"})
public class MeshPppoeAndConfigBroadcastTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        // The receiver ignores broadcasts while this flag is set, so each test starts with it
        // cleared.
        BootstrapConstants.isBootstrapRunning = false;
        // Migration is turned off for these tests.
        MigrateHelper.migrateEnabled = false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 10 ms, about five seconds. Each pass only runs ready work and does
        // not move the looper's clock.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void meshImportThatCannotReachTheDeviceSaysSoAndCloses() throws Exception {
        // The MAC of the mesh device to import from; Bluetooth finds no device here.
        FindPppoeActivity_Mesh activity = Robolectric.buildActivity(FindPppoeActivity_Mesh.class,
                new Intent().putExtra("device_mac", "28:6C:07:00:00:0A")).setup().get();
        assertTrue(activity.findViewById(R.id.bootstrap_find_pppoe_button).isEnabled());

        activity.findViewById(R.id.bootstrap_find_pppoe_button).performClick();
        // The failed connect closes the screen asynchronously, so the loop waits for it to finish.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.bind_device_error_connect_fail), ShadowToast.getTextOfLatestToast());
        // 0 is RESULT_CANCELED.
        assertEquals(0, shadowOf(activity).getResultCode()); // no account handed back
    }

    /** The phone is on a Wi-Fi whose gateway is at the given loopback address (as Android reports it). */
    private static void joinWifiWithGateway(byte[] gateway) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (gateway[0] & 0xff) | (gateway[1] & 0xff) << 8 | (gateway[2] & 0xff) << 16 | (gateway[3] & 0xff) << 24;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /**
     * A router at the gateway's address that answers its init info as uninitialized. The app asks
     * the gateway on the HTTP port itself, so this listens on port 80 of a loopback address of its
     * own (the stand-in takes a free port, which a gateway address cannot carry).
     */
    private static HttpServer uninitializedRouterAt(byte[] address, AtomicInteger asked) throws Exception {
        // Binds port 80 on that exact loopback address. A backlog of 0 lets the system choose the
        // queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByAddress(address), 80), 0);
        server.createContext("/", exchange -> {
            // Any path other than init_info gets 404 with no body (-1).
            if (!exchange.getRequestURI().getPath().endsWith("/api/xqsystem/init_info")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The count goes up before the reply is written, so it is visible as soon as the app
            // has its answer.
            asked.incrementAndGet();
            // Reports the router as uninitialized, with the name the test expects setup to take
            // over.
            byte[] body = ("{\"code\":0,\"inited\":0,\"routername\":\"New Router\",\"hardware\":\"R3600\","
                    + "\"countrycode\":\"CN\",\"romversion\":\"2.0.0\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void configBroadcastStartsSetupForTheUninitializedGatewayRouterUnlessSetupRuns() throws Exception {
        // The third octet is 40 plus the pid mod 200, so from 40 to 239. For example, pid 1234
        // gives 40 + 34 = 74, so the address is 127.0.74.1. Values above 127 are stored as
        // negative bytes.
        byte[] gateway = {127, 0, (byte) (40 + (int) (ProcessHandle.current().pid() % 200)), 1};
        // Octets 0 and 2 are masked back to 0 to 255; octets 1 and 3 are small enough not to need
        // it.
        String gatewayIp = (gateway[0] & 0xff) + "." + gateway[1] + "." + (gateway[2] & 0xff) + "." + gateway[3];
        AtomicInteger asked = new AtomicInteger();
        HttpServer router = uninitializedRouterAt(gateway, asked);
        try {
            joinWifiWithGateway(gateway);
            Application app = RuntimeEnvironment.getApplication();

            // While setup already runs, the broadcast is left alone: the gateway is not even asked.
            BootstrapConstants.isBootstrapRunning = true;
            // While setup runs, the receiver must neither ask the gateway nor start anything.
            app.sendBroadcast(new Intent(BootstrapReceiver.ACTION_CONFIG));
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives any request the broadcast might have sent time to reach the server
            // before the count is read.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, asked.get());
            assertNull(shadowOf(app).getNextStartedActivity());

            // With setup no longer running, the same broadcast should lead to one init_info
            // request and a launch.
            BootstrapConstants.isBootstrapRunning = false;
            app.sendBroadcast(new Intent(BootstrapReceiver.ACTION_CONFIG));
            Intent[] started = new Intent[1];
            // A one-element array lets the lambda store the intent it polled.
            waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(1, asked.get());
            // The app's launcher activity is started with start_bootstrap set. The router's
            // address and name are taken from the gateway and its init_info, and pendingResultCode
            // stays 0.
            assertTrue(started[0].getBooleanExtra("start_bootstrap", false));
            assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started[0].getComponent());
            assertEquals(gatewayIp, BootstrapConstants.routerIp);
            assertEquals("New Router", BootstrapConstants.routerName);
            assertEquals(0, BootstrapConstants.pendingResultCode);
        } finally {
            // A delay of 0 stops the server at once, whether or not the assertions passed.
            router.stop(0);
        }
    }
}
