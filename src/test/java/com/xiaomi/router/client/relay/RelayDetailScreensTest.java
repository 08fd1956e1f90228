/*
 * Drives three relay screens with a ClientDevice passed under the clientDevice extra, against a
 * current router whose 2.4 GHz SSID is Home. The two relay pages are polled until their hint reads
 * as lost, and both are then checked to open the device info screen for a result. The relaying
 * router page is checked for its name, hint and SSID. It is also checked for the path from its
 * Wi-Fi filter switch, through a confirmation dialog, to the block settings.
 */
package com.xiaomi.router.client.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.client.detail.CommonDeviceInfoActivity;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.tools.accesscontrol.v1.BlockSettingActivityV1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The relay detail screens: the two generations of a relay's own page, which show the relay as
 * lost when it does not answer and lead to its device info, and the page of a router that relays
 * through this one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class RelayDetailScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // and the image loader that the device icons go through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        // The relaying router page is expected to show this value as wifi_name.
        router.ssid24G = "Home";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    /**
     * Builds the relay device for every test; all three pass online 1, so the device itself is
     * marked online even where its page ends up showing it as lost.
     */
    private static ClientDevice relay(int online) {
        ClientDevice device = new ClientDevice();
        // assertLeadsToDeviceInfo checks this MAC against the device that the screen passes on.
        device.mac = "28:6C:07:00:00:01";
        device.name = "Phone";
        device.model = "relay_v9";
        device.miot_id = "miot-1";
        device.online = online;
        device.connectionType = ClientDevice.CONNECTION_TYPE_WIFI_24G;
        return device;
    }

    /**
     * Puts the device under the clientDevice key, the same key assertLeadsToDeviceInfo reads from
     * the intent the screen starts.
     */
    private static Intent with(ClientDevice device) {
        return new Intent().putExtra("clientDevice", device);
    }

    /**
     * Pumps the main looper and sleeps 10 ms up to 500 times, about five seconds at most, and
     * stops as soon as done holds. On timeout it returns quietly, so the assertion after it
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Clicks the title bar's more button and expects CommonDeviceInfoActivity started for a result
     * with request code 1024, carrying the same device by MAC. getNextStartedActivityForResult
     * takes the recorded start off the shadow's list, so each screen is checked once.
     */
    private static void assertLeadsToDeviceInfo(android.app.Activity activity) {
        activity.findViewById(R.id.title_bar_more).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommonDeviceInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1024, next.requestCode);
        assertEquals("28:6C:07:00:00:01", ((ClientDevice) next.intent.getSerializableExtra("clientDevice")).mac);
    }

    @Test
    public void relayThatDoesNotAnswerIsShownLost() throws Exception {
        RelayDetailActivity activity = Robolectric.buildActivity(RelayDetailActivity.class, with(relay(1))).setup().get();
        TextView hint = activity.findViewById(R.id.hint1);
        String lost = activity.getString(R.string.relay_lost_hint1);
        // The hint changes only after asynchronous work, so the test polls instead of asserting
        // right after setup; contentEquals compares the CharSequence directly.
        waitFor(() -> lost.contentEquals(hint.getText()));
        assertEquals(lost, hint.getText().toString());
        // Only the first-generation page is also checked for a disabled work-mode switch once it
        // shows the relay as lost.
        assertFalse(((TitleDescriptionAndSwitcher) activity.findViewById(R.id.relay_work_mode)).getSlidingButton().isEnabled());
        assertLeadsToDeviceInfo(activity);
    }

    @Test
    public void newerRelayThatDoesNotAnswerIsShownLost() throws Exception {
        RelayDetailActivityV2 activity = Robolectric.buildActivity(RelayDetailActivityV2.class, with(relay(1))).setup().get();
        TextView hint = activity.findViewById(R.id.hint1);
        String lost = activity.getString(R.string.relay_lost_hint1);
        waitFor(() -> lost.contentEquals(hint.getText()));
        assertEquals(lost, hint.getText().toString());
        assertLeadsToDeviceInfo(activity);
    }

    @Test
    public void relayingRouterShowsItsSourceAndAskedToBlockWithoutTheFilterLeadsToBlockSettings() {
        RelayRouterDetailActivity activity = Robolectric.buildActivity(RelayRouterDetailActivity.class, with(relay(1))).setup().get();
        // Idling lets posted main-thread work fill the fields before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertEquals(activity.getString(R.string.relay_ok_hint1), ((TextView) activity.findViewById(R.id.hint1)).getText().toString());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.wifi_name)).getText().toString());

        // The Wi-Fi filter is off: blocking asks to turn the mechanism on first (the block settings of a
        // router without the newer ones), and the switch stays off.
        TitleDescriptionAndSwitcher filter = activity.findViewById(R.id.filter_device_wifi);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.getSlidingButton().setChecked(true);
        // getLatestDialog returns the most recently shown dialog, here the one opened by the
        // switch's change.
        MLAlertDialog ask = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, the switch is expected back off, and block settings is expected to be started
        // for a result with request code 1020.
        assertFalse("switch set back", filter.getSlidingButton().isChecked());
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BlockSettingActivityV1.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1020, next.requestCode);
    }
}
