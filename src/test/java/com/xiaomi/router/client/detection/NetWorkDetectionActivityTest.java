package com.xiaomi.router.client.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The network detection's running screen: for a router that is off line it goes straight to the
 * off-line result; otherwise it asks the router to diagnose, and a diagnosis that cannot be
 * started ends with the scan-failed message. Its progress count runs on the Application's thread
 * pool, so this runs on XMRouterApplication, which is created once a sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class)
public class NetWorkDetectionActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The app's part at sign-in: a current router (no account session, so it cannot be asked). */
    private static void signInToRouter() {
        AppUnderTest.prepare();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.detection", "sandbox.detection1"})
    public void offlineRouterGoesStraightToTheOfflineResult() {
        signInToRouter();
        NetWorkDetectionActivity activity = Robolectric.buildActivity(NetWorkDetectionActivity.class,
                new Intent().putExtra("RouterErrorBtnType", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectionResultRouterOfflineActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.detection", "sandbox.detection2"})
    public void diagnosisThatCannotStartEndsWithScanFailed() throws Exception {
        signInToRouter();
        NetWorkDetectionActivity activity = Robolectric.buildActivity(NetWorkDetectionActivity.class,
                new Intent().putExtra("RouterErrorBtnType", 0)).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // (The Application's own start may toast too, so the message is looked for among those shown.)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.network_status_scan_failed)));
    }
}
