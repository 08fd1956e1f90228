/*
 * Runs the guest Wi-Fi screens with a current router set but no signed-in session, so their router
 * calls fail. Screens that load on opening are polled through awaitToast or a visibility loop,
 * then checked for the message and the state they are left in. Screens given their data through
 * intent extras are checked for how they list or validate it. Two business screens are checked for
 * the permission they request and the screen they start. setUp clears recorded toasts so that each
 * test sees only its own.
 */
package com.xiaomi.router.module.guestwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import java.util.ArrayList;

/**
 * The guest Wi-Fi screens. No account session is signed in, so router calls fail: the screens'
 * failure paths are checked, and what they do with the values they are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.guestwifi"})
public class GuestWiFiScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // A current router with both ids is set so the screens make their router calls, which then
        // fail for want of a session.
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        ShadowToast.reset();
    }

    // Up to 300 rounds of 100 ms main-looper time and a 10 ms real sleep, ending at the first
    // toast.
    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The three home screens share one loader: a failed load is told and the screen closes. */
    @Test
    public void homeScreensTellAFailedLoadAndClose() throws Exception {
        // Each screen class is tried in turn, with toasts reset for each so the check cannot pass
        // on the previous screen's toast. The simple name is the assertion message, which shows
        // which screen failed.
        for (Class<? extends Activity> screen : java.util.List.of(
                GuestWiFiActivityV2.class, GuestWiFiActivityV2Rent.class, VisitorWiFiActivity.class)) {
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            awaitToast();
            assertEquals(screen.getSimpleName(), activity.getString(R.string.common_load_data_fail), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void incomingDetailTellsAFailedFirstPage() throws Exception {
        Activity activity = Robolectric.buildActivity(IncomingDetailActivity.class).setup().get();
        awaitToast();
        assertEquals(activity.getString(R.string.common_load_failed), ShadowToast.getTextOfLatestToast());
        // Unlike the home screens, the detail screen stays open after a failed first page.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void connectHistoryListsWhatItIsGiven() {
        // One day's entry with a count of 7. The list is an ArrayList, so it can go into the
        // intent as a serializable extra.
        CoreResponseData.GuestWiFiConnectHistory day = new CoreResponseData.GuestWiFiConnectHistory();
        day.date = "2026-12-01";
        day.count = 7;
        ArrayList<CoreResponseData.GuestWiFiConnectHistory> list = new ArrayList<>();
        list.add(day);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuestWiFiConnectHistoryActivity.class)
                .putExtra(GuestWiFiConstants.KEY_CONNECT_HISTORY, list);
        Activity activity = Robolectric.buildActivity(GuestWiFiConnectHistoryActivity.class, in).setup().get();
        // One row, the header shown and the empty view hidden.
        assertEquals(1, ((ListView) activity.findViewById(R.id.connect_history_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_history_header_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.common_white_empty_view).getVisibility());
    }

    @Test
    public void settingRefusesAPasswordShorterThanEight() {
        // A valid starting state (guest flag 1, a name, and an 11-character password) so that only
        // the edited password can fail the check.
        CoreResponseData.GuestWiFiInfo info = new CoreResponseData.GuestWiFiInfo();
        info.guest = 1;
        info.data = new CoreResponseData.GuestWiFiData();
        info.data.ssid = "guest";
        info.data.password = "longenough1";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuestWiFiSettingActivity.class)
                .putExtra("key_guest_wifi_info", info);
        Activity activity = Robolectric.buildActivity(GuestWiFiSettingActivity.class, in).setup().get();
        ((EditText) activity.findViewById(R.id.password_mode_password_editor)).setText("short");
        // "short" has five characters, fewer than eight, so save shows the minimum-length message
        // and the screen stays open.
        activity.findViewById(R.id.guest_wifi_setting_save_button).performClick();
        assertEquals(activity.getString(R.string.setting_prompt_wifi_psw_at_least_8), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
    @Test
    public void firstScreenOffersARetryWhenTheLoadFails() throws Exception {
        Activity activity = Robolectric.buildActivity(GuestWiFiActivity.class).setup().get();
        View retry = activity.findViewById(R.id.guest_wifi_retry);
        // Polls at most 300 rounds until the retry view is visible. After that, the loading view
        // is expected hidden and the switch disabled.
        for (int i = 0; i < 300 && retry.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.guest_wifi_loading).getVisibility());
        assertFalse(activity.findViewById(R.id.guest_wifi_switcher).isEnabled());
    }

    @Test
    public void settingV2RefusesAnEmptyName() {
        CoreResponseData.GuestWiFiInfo info = new CoreResponseData.GuestWiFiInfo();
        info.guest = 1;
        info.data = new CoreResponseData.GuestWiFiData();
        info.data.ssid = "guest";
        info.data.password = "longenough1";
        // KEY_MODE "password" selects the form whose name field is edited below.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuestWiFiSettingActivityV2.class)
                .putExtra(GuestWiFiConstants.KEY_MODE, "password")
                .putExtra(GuestWiFiConstants.KEY_GUEST_WIFI_INFO, info);
        Activity activity = Robolectric.buildActivity(GuestWiFiSettingActivityV2.class, in).setup().get();
        ((EditText) activity.findViewById(R.id.password_setting_ssid_editor)).setText("");
        // With an empty name, the title bar button refuses to save and the screen stays open.
        activity.findViewById(R.id.title_bar_button).performClick();
        assertEquals(activity.getString(R.string.setting_wifi_name_should_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
    @Test
    public void businessSelectAsksForTheLocationToFindShops() {
        Activity activity = Robolectric.buildActivity(GuestWiFiBusinessSelectActivity.class).setup().get();
        // 700 ms of main-looper time lets the screen's start-up steps reach the permission
        // request. Fine location is expected to be the only permission asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(java.util.List.of(android.Manifest.permission.ACCESS_FINE_LOCATION),
                java.util.List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void businessSettingPicksTheShopOnTheSelectScreen() {
        // No password is set; the screen only needs a guest info to open.
        CoreResponseData.GuestWiFiInfo info = new CoreResponseData.GuestWiFiInfo();
        info.guest = 1;
        info.data = new CoreResponseData.GuestWiFiData();
        info.data.ssid = "guest";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GuestWiFiBusinessSettingActivity.class)
                .putExtra(GuestWiFiConstants.KEY_GUEST_WIFI_INFO, info);
        Activity activity = Robolectric.buildActivity(GuestWiFiBusinessSettingActivity.class, in).setup().get();
        // Tapping shop select starts the select screen, and getNextStartedActivity reads the
        // intent Robolectric recorded for it.
        activity.findViewById(R.id.guest_wifi_business_mode_shop_select).performClick();
        assertEquals(GuestWiFiBusinessSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
