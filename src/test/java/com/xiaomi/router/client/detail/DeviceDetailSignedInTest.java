/*
 * Drives device detail screens in a signed-in session whose router, returned by
 * AppUnderTest.prepareSignedIn, keeps settings in a state map under keys such as
 * device.<mac>.push. Each test starts a screen with the shared ClientDevice, or with a plug built
 * from PlugStandIn's values. It then waits with awaitAsTimePasses or runClockUntil for the
 * progress dialog to close or for a router value, and asserts on views, toasts and router.state.
 * setUp fills in the device and clears toasts, and tearDown stops the router after each test.
 */
package com.xiaomi.router.client.detail;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.stub.PlugStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A connected device's detail signed in: it loads, its online notification and child protection
 * are set on the router, its info names its product from the display config and keeps the maker
 * the user picks, and a smart device's security scan finds what the router finds on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.client.detail.DeviceDetailSignedInTest"})
public class DeviceDetailSignedInTest {
    // Assigned anew in every setUp and stopped in tearDown.
    private RouterStandIn router;
    // JUnit builds a new test object for each test, so a change to this device, such as a null
    // product, stays within one test.
    private final ClientDevice device = new ClientDevice();

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
        // What the application sets up at its start (XMRouterApplication.onCreate) for the icons.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // The device goes into each intent as the clientDevice extra. Its mac forms the key of
        // every router.state lookup below.
        device.mac = "28:6C:07:00:00:01";
        device.name = "Phone";
        device.ip = "192.168.31.10";
        device.online = 1;
        device.product = "phone";
        // Several tests assert that no toast appeared, so any toast from the preparation is
        // cleared first.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void detailLoadsWithoutFailing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("clientDevice", device);
        Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        // Taken right after setup, so it is the dialog the screen shows while loading; the test
        // waits until it is no longer showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitAsTimePasses(() -> !progress.isShowing());
        // A null latest toast means loading showed no error message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailOfADeviceWithoutAProductLoads() {
        // A null product is the case under test: the screen must neither finish nor show a toast.
        device.product = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("clientDevice", device);
        CommonDeviceDetailActivity detail = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitAsTimePasses(() -> !progress.isShowing());
        assertFalse(detail.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationRowSetsTheRoutersNotificationWhichTheDetailReadsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("clientDevice", device);
        CommonDeviceDetailActivity detail = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitAsTimePasses(() -> !progress.isShowing());
        // The tap asks the router to turn the notification on, and the container becomes selected
        // once the router has taken it.
        detail.findViewById(R.id.client_notification_icon).performClick();
        awaitAsTimePasses(() -> detail.findViewById(R.id.client_notification_container).isSelected());
        // The router must now hold "1" for this MAC's push setting.
        assertEquals("1", router.state.get("device.28:6C:07:00:00:01.push"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second screen built from the same intent must read the setting back from the router
        // and show the container selected without any tap.
        CommonDeviceDetailActivity again = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        awaitAsTimePasses(() -> again.findViewById(R.id.client_notification_container).isSelected());
    }

    @Test
    public void childProtectionSwitchIsSetOnTheRouter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildOnlineProtectionModeActivity.class).putExtra("clientDevice", device);
        ChildOnlineProtectionModeActivity activity = Robolectric.buildActivity(ChildOnlineProtectionModeActivity.class, intent).setup().get();
        // The switch reaches the router asynchronously, so the test waits until childProtection
        // reads "true" in the router's state.
        activity.findViewById(R.id.tv_child_care_status_switch).performClick();
        awaitAsTimePasses(() -> "true".equals(router.state.get("device.28:6C:07:00:00:01.childProtection")));
        assertEquals("true", router.state.get("device.28:6C:07:00:00:01.childProtection"));
    }

    @Test
    public void infoNamesTheProductAndKeepsThePickedMaker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("clientDevice", device);
        CommonDeviceDetailActivity detail = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.client_info).performClick();
        CommonDeviceInfoActivity info = Robolectric.buildActivity(CommonDeviceInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView product = info.findViewById(R.id.client_info_product).findViewById(R.id.status);
        // The wait covers the info screen's lookup of the display name for product "phone", which
        // must come out as "Phone".
        awaitAsTimePasses(() -> "Phone".contentEquals(product.getText()));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The maker picked (CommonDeviceSelectActivity's result) is saved on the router on leaving.
        info.findViewById(R.id.client_info_company).performClick();
        // Hands the info screen the result the maker choice would return: RESULT_OK with the
        // company code and its display text.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("company", "acme").putExtra("text", "Acme"));
        info.onBackPressed();
        // The save runs only on back press. userProduct must still hold the device's own product,
        // "phone", next to the picked company.
        awaitAsTimePasses(() -> "acme".equals(router.state.get("device.28:6C:07:00:00:01.userCompany")));
        assertEquals("phone", router.state.get("device.28:6C:07:00:00:01.userProduct"));
    }

    @Test
    public void theSecurityScanOfASmartDeviceListsItsOpenPortsAndThenItsWeakPasswords() throws Exception {
        ClientDevice plug = new ClientDevice();
        plug.mac = PlugStandIn.MAC;
        plug.name = PlugStandIn.HOST_NAME;
        // A loopback address, so any connection the scan opens to the plug stays on this machine.
        plug.ip = "127.0.0.1";
        plug.online = 1;
        plug.product = "plug";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("clientDevice", plug);
        CommonDeviceDetailActivity detail = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.client_security_scan).performClick();
        DeviceSecurityScanActivity scan = Robolectric.buildActivity(DeviceSecurityScanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the first look at the result comes 10 s after the start (15 s for the deep scan)
        runClockUntil(() -> scan.findViewById(R.id.tv_ports_name) != null);
        // The expected text is the ports heading followed by one line per open port, 23/telnet and
        // then 80/http, in that order.
        assertEquals(scan.getString(R.string.device_iot_scan_reslut_ports_name) + scan.getString(R.string.device_iot_scan_reslut_ports, "23", "telnet")
                + scan.getString(R.string.device_iot_scan_reslut_ports, "80", "http"), ((TextView) scan.findViewById(R.id.tv_ports_name)).getText().toString());

        // Starts the deep scan; its result adds the weak-password row checked below.
        scan.findViewById(R.id.detection_deep).performClick();
        runClockUntil(() -> scan.findViewById(R.id.tv_weak) != null);
        // The weak-password line must name the telnet kind and port 23.
        assertEquals(scan.getString(R.string.device_iot_scan_reslut_weak, scan.getString(R.string.device_iot_scan_reslut_weak_telnet_ports), "23"),
                ((TextView) scan.findViewById(R.id.tv_weak)).getText().toString());
    }

    /** Moves the clock on in steps of 100 ms while the router's answers come on the HTTP client's thread. */
    private static void runClockUntil(BooleanSupplier condition) throws InterruptedException {
        // Takes up to 600 steps of 100 ms looper time (60 s), more than the 10 s and 15 s first
        // looks need. The 10 ms real sleep lets the HTTP client's thread deliver answers between
        // steps.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false after the last step instead of returning
        // silently.
        assertTrue(condition.getAsBoolean());
    }
}
