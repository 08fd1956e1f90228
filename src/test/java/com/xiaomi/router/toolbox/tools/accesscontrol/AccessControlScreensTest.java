/*
 * Runs the access-control screens under Robolectric with a current router set but no account
 * session, so every router request fails and each test checks what the screen does then: a toast,
 * a closed screen, a choice rolled back, a list left empty or a retry view. The @Before method
 * gives every test the same start: the app prepared, transfers started, a router with only its two
 * ids made current, and no toast on record. openAndWait builds a screen and pumps the main looper
 * until the screen shows a toast or starts finishing, and most tests then read that outcome.
 * webViewIn finds the page view that the intruder screen loads its address into.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The access-control screens (blocked devices, device details, blocking mode and security level,
 * the page exposing an intruder, the older lists of devices to block and the block mechanism's
 * settings).
 * No account session is signed in, so the router calls fail: each screen's error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class AccessControlScreensTest {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Clearing the toast record matters because openAndWait and the rollback tests stop
        // waiting at the first toast they see, so a toast left over from before would end their
        // waits at once and the checks would read the wrong text.
        ShadowToast.reset();
    }

    /** Runs the main looper until the screen has told something or closed. */
    private static <T extends Activity> T openAndWait(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // At most 300 rounds of idling plus a 10 ms sleep, about three seconds in all. If neither
        // a toast nor finishing turns up in that time, the screen is still returned and the test's
        // own assertions fail.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep leaves time between rounds for the failed request's answer to reach the
            // main looper, where the next idle runs it.
            Thread.sleep(10);
        }
        return activity;
    }

    /**
     * The intent carries no extras, so screens that expect a device get none; the two detail tests
     * below rely on this to reach their not-found message.
     */
    private static <T extends Activity> T openAndWait(Class<T> screen) throws InterruptedException {
        return openAndWait(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void blockedListThatCannotBeLoadedIsToldAndClosed() throws Exception {
        BlockedClientListActivity activity = openAndWait(BlockedClientListActivity.class);
        assertEquals(activity.getString(R.string.common_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockedDeviceThatCannotBeFoundIsToldAndClosed() throws Exception {
        BlockedDeviceDetailActivity activity = openAndWait(BlockedDeviceDetailActivity.class);
        assertEquals(activity.getString(R.string.client_device_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dangerousDeviceThatCannotBeFoundIsToldAndClosed() throws Exception {
        DangerousDeviceDetailActivity activity = openAndWait(DangerousDeviceDetailActivity.class);
        assertEquals(activity.getString(R.string.client_device_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockingWithoutADeviceAddressClosesAtOnce() throws Exception {
        // The finishing check comes straight after setup, with no looper pumping, so the screen
        // closes while it is being created when no device address is given.
        BlockWifiAccessActivity activity = Robolectric.buildActivity(BlockWifiAccessActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** A mode the router did not take goes back to the one in effect, which is what is handed back. */
    @Test
    public void modeTheRouterDidNotTakeIsRolledBack() throws Exception {
        // An original mode of 2 shows up as the white-list checker being ticked. Clicking black
        // sends a request that fails, the screen shows a toast and ticks white again. Back then
        // hands 2 back as the new mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockModeActivity.class)
                .putExtra(BlockModeActivity.EXTRA_ORIGINAL_MODE, 2);
        BlockModeActivity activity = Robolectric.buildActivity(BlockModeActivity.class, intent).setup().get();
        TitleDescriptionAndChecker black = activity.findViewById(R.id.mode_black);
        TitleDescriptionAndChecker white = activity.findViewById(R.id.mode_white);
        assertTrue(white.isChecked());

        black.performClick();
        // Same wait as in openAndWait, but the screen is not expected to close here, so only a
        // toast ends the loop.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast()); // the router's refusal is told
        assertTrue(white.isChecked());
        assertFalse(black.isChecked());
        activity.onBackPressed();
        // The default of 0 differs from the expected 2, so the check also fails if the extra is
        // missing from the result.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(BlockModeActivity.EXTRA_NEW_MODE, 0));
    }

    @Test
    public void levelTheRouterDidNotTakeIsRolledBack() throws Exception {
        // Level 2 shows up as the medium checker being ticked. A refused switch to high has to
        // leave medium ticked and hand 2 back as the target level.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockSecurityLevelActivity.class)
                .putExtra(BlockSecurityLevelActivity.EXTRA_LEVEL, 2);
        BlockSecurityLevelActivity activity = Robolectric.buildActivity(BlockSecurityLevelActivity.class, intent).setup().get();
        TitleDescriptionAndChecker high = activity.findViewById(R.id.security_level_high);
        TitleDescriptionAndChecker medium = activity.findViewById(R.id.security_level_medium);
        assertTrue(medium.isChecked());

        high.performClick();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(medium.isChecked());
        assertFalse(high.isChecked());
        activity.onBackPressed();
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(BlockSecurityLevelActivity.EXTRA_TARGET_LEVEL, 0));
    }

    /** The list to block from stays empty and says nothing; its return button closes it. */
    @Test
    public void devicesToBlockThatCannotBeLoadedLeaveAnEmptyList() throws Exception {
        DevicesListActivity activity = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed load the list never gets an adapter, and its empty view stays hidden,
        // so the screen shows neither rows nor an empty message, and no toast either.
        assertNull(activity.listView.getAdapter());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.module_a_3_return_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /** With nothing loaded, nothing is picked: confirming says so and blocks nothing. */
    @Test
    public void devicesToBlockConfirmedWithNothingPickedAreToldSo() throws Exception {
        DevicesListActivity1 activity = Robolectric.buildActivity(DevicesListActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing loaded the title reads the zero-selected text and the toggle still offers
        // to select all.
        assertEquals(activity.getString(R.string.common_select_0), activity.titleText.getText().toString());
        assertEquals(activity.getString(R.string.common_select_all), activity.selectAllText.getText().toString());

        activity.findViewById(R.id.ok_btn).performClick();
        assertEquals(activity.getString(R.string.common_select_nothing_selected), ShadowToast.getTextOfLatestToast());
        // The nothing-selected toast does not close the screen; only the cancel button below does.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the first one is handled
        activity.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Settings that cannot be loaded leave blocking off, so the blocked devices do not open. */
    @Test
    public void blockSettingsThatCannotBeLoadedKeepTheBlockedListShut() throws Exception {
        // Waits for the load's failure toast. The switcher then stays off and the white-list part
        // of the screen stays hidden.
        BlockHitchHikerSettingsActivity activity = openAndWait(BlockHitchHikerSettingsActivity.class);
        assertEquals(activity.getString(R.string.common_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mBlockMechanismSwitcher.isChecked());
        assertEquals(View.GONE, activity.mUiForWhiteListMode.getVisibility());

        // With the mechanism off, the device-info entry starts no screen and asks instead for the
        // mechanism to be turned on.
        activity.findViewById(R.id.block_device_info).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.block_plz_enable_hitch_hiker_mechanism), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A depth-first search of the view tree in child order that returns the first page view it
     * meets, or null if there is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A router outside the Chinese market gets the English page, which offers no sharing. */
    @Test
    public void intruderPageOfARouterAbroadIsTheEnglishOne() {
        // A fresh router takes the place of the one from @Before, with the same ids and a country
        // code added, so only the country differs.
        CoreResponseData.RouterInfo abroad = new CoreResponseData.RouterInfo();
        abroad.routerId = "router-1";
        abroad.routerPrivateId = "private-1";
        abroad.countryCode = "XA";
        RouterBridge.getInstance().setCurrentRouter(abroad);
        ExposeInvadeDeviceActivity.InvadeDeviceData intruder = new ExposeInvadeDeviceActivity.InvadeDeviceData();
        intruder.mac = "11:22:33:44:55:66";
        intruder.crackNum = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExposeInvadeDeviceActivity.class)
                .putExtra(ExposeInvadeDeviceActivity.EXTRA_INVADE_DEVICE_DATA, intruder);

        ExposeInvadeDeviceActivity activity = Robolectric.buildActivity(ExposeInvadeDeviceActivity.class, intent).setup().get();

        String url = shadowOf(webViewIn(activity.getWindow().getDecorView())).getLastLoadedUrl();
        // Passing the address as the message makes a failure show the address that was actually
        // loaded.
        assertTrue(url, url.startsWith("http://app.router.example/fangcengwang_en/index.html?data="));
        assertFalse(url, url.contains("&share="));
    }

    @Test
    public void blockRecordsThatCannotBeLoadedOfferARetry() throws Exception {
        BlockedRecordActivity activity = Robolectric.buildActivity(BlockedRecordActivity.class).setup().get();
        View empty = activity.findViewById(R.id.common_white_empty_view);
        // This screen signals failure through its empty view rather than a toast, so the wait ends
        // on that view becoming visible.
        for (int i = 0; i < 300 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.common_refreshing_retry),
                ((TextView) activity.findViewById(R.id.common_white_empty_text)).getText().toString());
    }
}
