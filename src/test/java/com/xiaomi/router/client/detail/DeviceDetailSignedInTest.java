package com.xiaomi.router.client.detail;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.device.ClientDevice;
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

/**
 * A connected device's detail signed in: it loads, its online notification and child protection
 * are set on the router, and its info names its product from the display config and keeps the
 * maker the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.client.detail.DeviceDetailSignedInTest"})
public class DeviceDetailSignedInTest {
    private RouterStandIn router;
    private final ClientDevice device = new ClientDevice();

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
        // What the application sets up at its start (XMRouterApplication.onCreate) for the icons.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        device.mac = "28:6C:07:00:00:01";
        device.name = "Phone";
        device.ip = "192.168.31.10";
        device.online = 1;
        device.product = "phone";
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
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitAsTimePasses(() -> !progress.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationRowSetsTheRoutersNotificationWhichTheDetailReadsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDeviceDetailActivity.class).putExtra("clientDevice", device);
        CommonDeviceDetailActivity detail = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitAsTimePasses(() -> !progress.isShowing());
        detail.findViewById(R.id.client_notification_icon).performClick();
        awaitAsTimePasses(() -> detail.findViewById(R.id.client_notification_container).isSelected());
        assertEquals("1", router.state.get("device.28:6C:07:00:00:01.push"));
        assertNull(ShadowToast.getTextOfLatestToast());

        CommonDeviceDetailActivity again = Robolectric.buildActivity(CommonDeviceDetailActivity.class, intent).setup().get();
        awaitAsTimePasses(() -> again.findViewById(R.id.client_notification_container).isSelected());
    }

    @Test
    public void childProtectionSwitchIsSetOnTheRouter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildOnlineProtectionModeActivity.class).putExtra("clientDevice", device);
        ChildOnlineProtectionModeActivity activity = Robolectric.buildActivity(ChildOnlineProtectionModeActivity.class, intent).setup().get();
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
        awaitAsTimePasses(() -> "Phone".contentEquals(product.getText()));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The maker picked (CommonDeviceSelectActivity's result) is saved on the router on leaving.
        info.findViewById(R.id.client_info_company).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("company", "acme").putExtra("text", "Acme"));
        info.onBackPressed();
        awaitAsTimePasses(() -> "acme".equals(router.state.get("device.28:6C:07:00:00:01.userCompany")));
        assertEquals("phone", router.state.get("device.28:6C:07:00:00:01.userProduct"));
    }
}
