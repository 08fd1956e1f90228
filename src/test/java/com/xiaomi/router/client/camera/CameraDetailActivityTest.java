/*
 * Checks that the camera detail screen, started with a cameraId extra that the current router does
 * not report, shows the device-not-found toast and finishes. Before each test, setUp prepares the
 * app, starts transfers and sets a current router on RouterBridge. The test then pumps the paused
 * main looper until a toast appears.
 */
package com.xiaomi.router.client.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The camera detail screen, opened by a camera's id: a camera the router does not report is told
 * and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CameraDetailActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Clears any earlier toast so the wait loop below stops only on a toast this screen shows.
        ShadowToast.reset();
    }

    @Test
    public void aCameraTheRouterDoesNotReportIsToldAndTheScreenCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDetailActivity.class).putExtra("cameraId", "camera-1");
        CameraDetailActivity activity = Robolectric.buildActivity(CameraDetailActivity.class, intent).setup().get();
        // Polls at most 300 times, each step moving the main looper clock on by 100 ms (30 s of
        // looper time in all) and sleeping 10 ms of real time so background threads can answer. It
        // stops as soon as any toast exists.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.client_device_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
