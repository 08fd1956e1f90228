/*
 * Runs the QoS entry and mode screens against a signed-in app with QoS switched on in the router's
 * state. Each test opens QosEntryActivity, waits for its mode row, taps it, and builds the
 * QosModeActivity it started through AppUnderTest.started. Picking priority mode then either
 * stores qos.mode as 1 on the router, or, when the router refuses the mode call with an error
 * code, leaves auto checked and qos.mode at 0.
 */
package com.xiaomi.router.module.qos;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The speed-limit mode: the QoS screen opens it with the router's settings, and a mode picked
 * there is set on the router, which then lists its devices by priority.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.qos.QosModeActivityTest"})
public class QosModeActivityTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.checkManifest();
        router = AppUnderTest.prepareSignedIn();
        // QoS must read as on for the entry screen to show its mode row.
        router.state.put("qos.on", "1");
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theQosScreenOpensItAndThePickedModeIsSetOnTheRouter() throws Exception {
        QosEntryActivity entry = Robolectric.buildActivity(QosEntryActivity.class).setup().get();
        // The row shows only after the router's settings have loaded, so the tap waits for it.
        await(() -> entry.qosMode.getVisibility() == View.VISIBLE);
        entry.qosMode.performClick();

        QosModeActivity activity = AppUnderTest.started(QosModeActivity.class).setup().get();
        assertTrue(activity.autoModeChecker.isChecked());
        activity.findViewById(R.id.qos_mode_priority).performClick();
        // The device list appears once the router has taken priority mode and listed its devices.
        await(() -> activity.deviceListView.getVisibility() == View.VISIBLE);
        assertEquals("1", router.state.get("qos.mode"));
        assertTrue(activity.priorityModeChecker.isChecked());
    }

    @Test
    public void aModeTheRouterRefusesLeavesTheOldModeCheckedAndTheScreenFree() throws Exception {
        // Replaces the router's answer to the mode call with a nonzero code, so the change is
        // refused and qos.mode stays as it was.
        router.on("/misystem/qos_mode", (params, r) -> new JSONObject().put("code", 1523).put("msg", "refused"));
        QosEntryActivity entry = Robolectric.buildActivity(QosEntryActivity.class).setup().get();
        await(() -> entry.qosMode.getVisibility() == View.VISIBLE);
        entry.qosMode.performClick();

        QosModeActivity activity = AppUnderTest.started(QosModeActivity.class).setup().get();
        activity.findViewById(R.id.qos_mode_priority).performClick();
        // Once the refusal is handled, the checkers go back to auto, and every dialog shown along
        // the way has been closed again.
        await(() -> activity.autoModeChecker.isChecked());
        assertFalse(activity.priorityModeChecker.isChecked());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertEquals("0", router.state.get("qos.mode"));
    }
}
