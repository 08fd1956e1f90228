/*
 * Tests the relay service against a real local socket. The service is created and started, and
 * then its server is started. A media bundle for a router path gives the local address a player
 * would open. The test checks that the address encodes the path and that a path not being relayed
 * gets 404. It then destroys the service and checks that the server is gone and the address
 * refuses connections.
 */
package com.xiaomi.router.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The relay that plays a router's file through a local address: the service runs the server, a
 * file handed to it gets the address a player opens, and the server goes with the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class StreamRelayServiceTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from a freshly prepared app.
        AppUnderTest.prepare();
    }

    /**
     * Returns the HTTP status of a GET. The two-second timeouts keep a dead server from hanging
     * the test. A refused connection throws IOException, and the connection is released in
     * finally.
     */
    private static int statusOf(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void fileHandedToTheRelayGetsALocalAddressUntilTheServiceStops() throws Exception {
        // startCommand takes the start flags (0 here) and the start id (1 here).
        ServiceController<StreamRelayService> service = Robolectric.buildService(StreamRelayService.class).create().startCommand(0, 1);
        assertTrue(StreamRelayService.startServer2());

        Bundle media = StreamRelayService.createMediaBundle("/disk/My Movie.mp4", 1000, false, RuntimeEnvironment.getApplication());
        Uri local = media.getParcelable("androidUri");
        // The path goes into one query parameter with "/" encoded as %2F and the space as %20.
        // "/disk/My Movie.mp4" therefore becomes %2Fdisk%2FMy%20Movie.mp4.
        assertEquals("http://127.0.0.1:" + MediaStreamServer.DEFAULT_PORT + "/Media_Stream?filepath=%2Fdisk%2FMy%20Movie.mp4",
                local.toString());
        // Only the file being relayed is served.
        assertEquals(404, statusOf("http://127.0.0.1:" + MediaStreamServer.DEFAULT_PORT + "/Media_Stream?filepath=%2Fdisk%2Fother.mp4"));

        service.destroy();
        // Passes if the server field is null or its server is no longer alive.
        assertFalse(StreamRelayService.server != null && StreamRelayService.server.isAlive());
        try {
            // After destroy the port is closed, so the request should throw. Reaching fail means
            // something still answers.
            statusOf(local.toString());
            fail("the relay still answers after the service stopped");
        } catch (IOException expected) {
            // connection refused
        }
    }
}
