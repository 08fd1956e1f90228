/*
 * Serves a captcha from a local HttpServer and checks how CaptchaLoader.load reports it.
 * startServer binds the server to a free loopback port with two paths: one sends a small PNG with
 * two cookies, the other answers 404. load passes a URL to the loader and waits until its callback
 * has set result, failed and done.
 */
package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * The sign-in captcha: the image is fetched in the background and handed over with the "ick"
 * cookie that the captcha server set; a failed fetch ends in onFailure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CaptchaLoaderTest {
    /**
     * Started before and stopped after each test, so every test gets its own port.
     */
    private HttpServer server;
    private String base;

    /**
     * Set only by the callback; they stay null, false and false until it runs.
     */
    private CaptchaLoader.CaptchaResult result;
    private boolean failed;
    private boolean done;

    @Before
    public void startServer() throws Exception {
        AppUnderTest.prepare();
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/captcha", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The image is encoded in memory so its length is known before the headers go out.
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
            // Two cookies are set; the test expects the loader to pick out ick with its own path
            // and to ignore other.
            exchange.getResponseHeaders().add("Set-Cookie", "other=1; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "ick=captcha-42; Path=/pass");
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The status line carries the exact body length, which is why the image was written to
            // memory first.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells HttpServer there is no body; the 404 status alone makes the
            // fetch fail.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void load(String url) throws InterruptedException {
        CaptchaLoader.load(url, new CaptchaLoader.CaptchaCallback() {
            @Override
            public void onFailure() {
                failed = true;
                done = true;
            }

            @Override
            public void onSuccess(CaptchaLoader.CaptchaResult r) {
                result = r;
                done = true;
            }
        });
        // At most 200 rounds of a 25 ms sleep and a main looper idle, about 5 s in all; the idle
        // lets a callback posted to the main thread run.
        for (int i = 0; i < 200 && !done; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here, not later, when neither callback ran in time.
        assertTrue("the loader answered", done);
    }

    @Test
    public void captchaComesWithItsCookie() throws Exception {
        load(base + "/captcha");
        assertNotNull(result);
        assertEquals("captcha-42", result.cookieValue);
        // The path comes from the ick cookie's own Path attribute, not from other's.
        assertEquals("/pass", result.cookiePath);
    }

    @Test
    public void failedFetchReportsFailure() throws Exception {
        load(base + "/missing");
        assertTrue(failed);
        // A failure leaves result untouched.
        assertNull(result);
    }
}
