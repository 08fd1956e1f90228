package com.xiaomi.router.client.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.common.controls.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The older generation's access control screens, on the router manager that the manifest's
 * Application sets up for it (which finds no router it manages on this network): the pick of a
 * device to block, and the hitch-hiker blocking settings. The Application is created once a
 * sandbox, so each test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class AccessControlScreensTest {
    @BeforeClass
    public static void setUpHost() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    /** Runs the main looper until the condition holds; the answers come on the HTTP client's thread. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.accesscontrol", "sandbox.accesscontrol1"})
    public void deviceListThatCannotBeLoadedStaysEmptyAndBackLeaves() {
        DevicesListActivity activity = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        // The spinner covers the load; the older generation has no router on this network to ask,
        // so the spinner goes away and no list comes.
        Dialog spinner = ShadowDialog.getLatestDialog();
        await(() -> !spinner.isShowing());
        ListView list = activity.findViewById(R.id.client_list_view);
        assertNull(list.getAdapter());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.accesscontrol", "sandbox.accesscontrol2"})
    public void settingsShowTheGuideOnceAndTheBlockedListNeedsTheMechanismOn() {
        BlockHitchHikerSettingsActivity activity = Robolectric.buildActivity(BlockHitchHikerSettingsActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_iknow).performClick();
        assertFalse(guide.isShowing());
        // The settings cannot be read: that is told, and the switches stay off.
        await(() -> ShadowToast.shownToastCount() > 0);
        SwitchButton mechanism = activity.findViewById(R.id.block_mechanism_switcher);
        assertFalse(mechanism.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.block_device).getVisibility());

        ShadowToast.reset();
        activity.findViewById(R.id.block_device).performClick();
        assertEquals(activity.getString(R.string.block_hitch_hiker_settings_activity_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second visit goes without the guide.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(BlockHitchHikerSettingsActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertNull(shown.findViewById(R.id.btn_iknow));
        }
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.accesscontrol", "sandbox.accesscontrol3"})
    public void blockingPageShowsTheDeviceAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockWifiAccessActivity.class)
                .putExtra("blockedDeviceMac", "11:22:33:44:55:66");
        BlockWifiAccessActivity activity = Robolectric.buildActivity(BlockWifiAccessActivity.class, intent).setup().get();
        assertEquals("11:22:33:44:55:66", activity.mMacAddress.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.accesscontrol", "sandbox.accesscontrol5"})
    public void blockButtonWithTheFilterOffTellsSoInsteadOfBlocking() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockWifiAccessActivity.class)
                .putExtra("blockedDeviceMac", "11:22:33:44:55:66");
        BlockWifiAccessActivity activity = Robolectric.buildActivity(BlockWifiAccessActivity.class, intent).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        await(() -> !spinner.isShowing());
        // The router's answer: Wi-Fi filtering is off.
        new BlockWifiAccessActivity$4(activity).onResult(new com.xiaomi.router.api.RouterApi.WifiMacFilterInfo());
        ShadowToast.reset();
        int dialogs = ShadowDialog.getShownDialogs().size();

        activity.mBlockThisDevice.performClick();
        assertEquals(activity.getString(R.string.block_wifi_not_enabled), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.client.accesscontrol", "sandbox.accesscontrol4"})
    public void blockedListThatCannotBeLoadedIsToldAndClosed() {
        BlockedClientListActivity activity = Robolectric.buildActivity(BlockedClientListActivity.class).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        await(() -> !spinner.isShowing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(activity.isFinishing());
    }
}
