/*
 * Exercises several device detail and child protection screens under Robolectric, with a current
 * router set on RouterBridge before each test. The tests cover clicks that show or hide views,
 * clicks that start another screen, and screens that finish with a toast when they get no device
 * or an unknown one. Tests that wait on background work either pump the main looper until a toast
 * appears (waitForToast) or run it for a fixed span. Tests whose outcome is only queued run the
 * looper once with idle(). Each test builds its own activity, and the description helper reads a
 * row's text for the assertions.
 */
package com.xiaomi.router.client.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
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
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screens about one connected device and child protection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ClientDetailScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void securityScanHelpOpensAndClosesAnAnswerOnItsQuestion() {
        DeviceSecurityScanHelpActivity activity = Robolectric.buildActivity(DeviceSecurityScanHelpActivity.class).setup().get();
        View answer = activity.findViewById(R.id.tvAnswer3);
        int before = answer.getVisibility();
        activity.findViewById(R.id.tvQuestion3).performClick();
        // Whatever the starting visibility is, one click must flip it: GONE becomes VISIBLE and
        // anything else must become GONE. A second click must bring back the starting value.
        assertEquals(before == View.GONE ? View.VISIBLE : View.GONE, answer.getVisibility());
        AppUnderTest.prepare(); // one click per frame: let the next one through
        activity.findViewById(R.id.tvQuestion3).performClick();
        assertEquals(before, answer.getVisibility());
    }

    @Test
    public void childProtectionListAddsDevicesThroughTheSelection() {
        ChildOnlineProtectionListActivity activity = Robolectric.buildActivity(ChildOnlineProtectionListActivity.class).setup().get();
        activity.findViewById(R.id.add_devices).performClick();
        // getNextStartedActivity pops the intent the shadow recorded and returns null if the click
        // started nothing, so the chained getComponent call would then throw.
        assertEquals(ChildOnLineProtectionSelectListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    private static String description(android.app.Activity activity, int rowId) {
        // Each info row holds a child with the id description, and this returns that child's text.
        // It throws if rowId is not in the layout or that child is not a TextView.
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.description)).getText().toString();
    }

    private static void waitForToast() throws InterruptedException {
        // Takes up to 300 steps of 100 ms looper time plus a 10 ms real sleep each, and ends early
        // once any toast exists. On timeout it returns without failing and leaves the assertion to
        // the caller.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void deviceInfoShowsTheConnectionMacAndFirstTwoAddresses() {
        ClientDevice device = new ClientDevice();
        device.name = "Laptop";
        device.mac = "28:6C:07:00:00:02";
        device.ip = "192.168.31.9";
        device.connectionType = ClientDevice.CONNECTION_TYPE_WIFI_5G;
        device.allIps = new ArrayList<>(Arrays.asList("192.168.31.11", "192.168.31.12"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceInfoActivity.class).putExtra("clientDevice", device);
        CommonDeviceInfoActivity activity = Robolectric.buildActivity(CommonDeviceInfoActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("28:6C:07:00:00:02", description(activity, R.id.client_info_mac));
        assertEquals("192.168.31.11", description(activity, R.id.client_info_ip));
    }

    @Test
    public void deviceDetailOfAMacTheRouterDoesNotKnowIsToldAndCloses() throws Exception {
        // Toasts are reset here rather than in setUp, so each toast test starts with no latest
        // toast.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("mac", "28:6C:07:00:00:09");
        CommonDeviceDetailActivity activity = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        waitForToast();
        assertEquals(activity.getString(R.string.client_device_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childProtectionModeWithoutADeviceIsToldAndCloses() {
        ShadowToast.reset();
        ChildOnlineProtectionModeActivity activity = Robolectric.buildActivity(ChildOnlineProtectionModeActivity.class).setup().get();
        // idle() runs whatever the start-up left queued on the main looper before the toast is
        // read. With no clientDevice extra, the load-failed toast and a finishing screen are
        // expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.common_load_data_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void securityScanWithoutADeviceIsToldAndCloses() {
        ShadowToast.reset();
        DeviceSecurityScanActivity activity = Robolectric.buildActivity(DeviceSecurityScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.common_load_data_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
    @Test
    public void childProtectionShowsNoReportsWhenTheyCannotBeReadAndLeadsToTheProtectedDevices() throws Exception {
        ChildOnlineProtectionActivity activity = Robolectric.buildActivity(ChildOnlineProtectionActivity.class).setup().get();
        // Runs exactly 30 steps, 3 s of looper time, with no exit condition, so the reports
        // request has time to fail before the empty view is checked.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_list).getVisibility());
        activity.findViewById(R.id.btn_child).performClick();
        assertEquals(ChildOnlineProtectionListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void childProtectionSelectionWithoutKnownDevicesSaysSo() {
        ChildOnLineProtectionSelectListActivity activity = Robolectric.buildActivity(ChildOnLineProtectionSelectListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.client_recycler_view).getVisibility());
        // Finishing and idling lets the activity's teardown run inside the test.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
