/*
 * Checks that the network status screen refuses a router in wireless relay mode. It shows a toast
 * and closes once the window gains focus, which is when the check starts. The current router is
 * set with that working mode before the screen is built, and an empty SecurityStatusResponse is
 * passed as the status_response extra. No looper idling is needed: the test expects the toast and
 * the finishing at once, right after the focus change.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The network status check: a router that relays another network cannot be checked, which the
 * screen tells before it scans anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class NetworkStatusScreensTest {

    @Test
    public void relayingRouterIsNotChecked() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        // The relay working mode alone decides the refusal; the ids are only there to make a
        // usable current router.
        router.workingMode = CoreResponseData.RouterInfo.WORKING_MODE_WIRELESS_RELAY;
        RouterBridge.getInstance().setCurrentRouter(router);
        // Clears toasts so the one asserted below can only come from this screen.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkStatusActivity.class)
                .putExtra("status_response", new SecurityStatusResponse());

        ActivityController<NetworkStatusActivity> controller = Robolectric.buildActivity(NetworkStatusActivity.class, intent).setup();
        controller.windowFocusChanged(true); // the check starts once the screen has the focus

        // Asserted right after the focus change with no looper run, so the refusal must happen
        // without going through the looper.
        assertEquals(controller.get().getString(R.string.tool_not_support_relay), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }
}
