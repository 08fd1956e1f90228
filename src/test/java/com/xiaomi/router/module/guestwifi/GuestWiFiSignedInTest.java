/*
 * Robolectric tests that drive the guest Wi-Fi activities against a signed-in router whose keyed
 * state each test either seeds or checks. setUp signs in through AppUnderTest.prepareSignedIn and
 * keeps the returned router, and tearDown stops it, so every test starts from a fresh one. A test
 * that needs data the screen reads at creation puts it into router.state before building the
 * activity. Each test then polls with await or awaitAsTimePasses until the screen or the router's
 * state shows the outcome. rentInfo writes the guest info JSON that the three rent tests share.
 */
package com.xiaomi.router.module.guestwifi;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The guest Wi-Fi screens signed in, on the router stand-in: the first screen loads the router's
 * guest network by name, its list menu opens and its clear item, once confirmed, clears the guests let in
 * through sharing; the rent screen shows the router's rent mode in its rent
 * fragment, with the rent's promotion and visitors; leaving rent for password mode saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.guestwifi.GuestWiFiSignedInTest"})
public class GuestWiFiSignedInTest {
    // Set anew before each test and stopped after it; tests put values into its state to seed what
    // screens read, and read it back to check what they sent.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void guestNetworkIsLoadedAndNamed() {
        // setup() runs the activity through create, start and resume, so the screen begins its
        // load as soon as it is built.
        GuestWiFiActivity activity = Robolectric.buildActivity(GuestWiFiActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.guest_wifi_loading);
        // Expected status text, formatted with the guest network name the test expects the load to
        // return; polled below because the load answers asynchronously.
        String loaded = activity.getString(R.string.guest_wifi_load_success, "Router_Guest");
        awaitAsTimePasses(() -> loaded.contentEquals(status.getText()));
        // Checked only after the status text matched, so the switcher is read once the load has
        // finished.
        assertTrue(activity.findViewById(R.id.guest_wifi_switcher).isEnabled());
    }

    @Test
    public void theMoreMenusClearItemAsksToConfirmThenClearsTheSharedGuests() {
        GuestWiFiActivity activity = Robolectric.buildActivity(GuestWiFiActivity.class).setup().get();
        ListView list = OlderScreens.openListMenu(activity.findViewById(R.id.title_bar_more));
        // The clear item is the first row after any header views, so its adapter position equals
        // the header count; with no headers it is 0.
        int clear = list.getHeaderViewsCount();
        TextView item = list.getChildAt(clear).findViewById(android.R.id.text1);
        assertEquals(activity.getString(R.string.guest_wifi_more_clear), item.getText().toString());

        // Both position and id are the header count, which is how a tap on that first item row is
        // reported to the list's listener.
        list.performItemClick(item, clear, clear);
        awaitAsTimePasses(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(activity.getString(R.string.guest_wifi_clear_guest_white_list_tip),
                ((TextView) ask.findViewById(R.id.ml_alertdialog_title)).getText().toString());

        // Seeded after the confirmation dialog shows but before confirming, so the final assertion
        // proves the confirm step removed the key, not the screen's opening.
        router.state.put("guest.share.blacklist", "28:6C:07:00:00:09");
        OlderScreens.confirm();
        String cleared = activity.getString(R.string.guest_wifi_clear_guest_white_list_success);
        // The success toast marks the end of the clear request; only after it is the router's
        // state checked.
        awaitAsTimePasses(() -> cleared.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(router.state.containsKey("guest.share.blacklist"));
    }

    @Test
    public void theRentScreenShowsTheRoutersRentMode() throws Exception {
        rentInfo();
        GuestWiFiActivityV2Rent activity = Robolectric.buildActivity(GuestWiFiActivityV2Rent.class).setup().get();
        TitleDescriptionAndSwitcher rent = activity.findViewById(R.id.rent_switcher);
        // The rent switch is expected to turn on once the screen has read the info written by
        // rentInfo, whose share flag is 1.
        await(() -> rent.getSlidingButton().isChecked());
        // With rent on, the open layout is visible and the close layout is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_incoming_withdraw_open_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_incoming_withdraw_close_layout).getVisibility());
    }

    // Keys the info by the router's own routerId so it matches the router the app is signed in to;
    // the JSON has guest 1, share 1, type user, WeChat pay as its only sns entry, and a guest SSID
    // with mixed-psk encryption.
    private void rentInfo() throws Exception {
        router.state.put("guest.info." + router.state.get("routerId"), new JSONObject().put("guest", 1).put("share", 1)
                .put("type", "user").put("sns", new JSONArray().put(CoreResponseData.GuestWiFiInfo.SNS_WX_PAY))
                .put("data", new JSONObject().put("ssid", "guest-rent").put("encryption", "mixed-psk")).toString());
    }

    @Test
    public void theRentFragmentShowsTheRentsPromotionAndVisitors() throws Exception {
        rentInfo();
        // The promotion URL is built from router.host(), so it addresses the same host the screen
        // already talks to.
        router.state.put("wifirent.active.url", "http://" + router.host() + "/promotion");
        router.state.put("wifirent.active.desc", "Invite a friend");
        router.state.put("wifirent.active.count", "2");
        // Two visit entries with counts 3 and 2; the fragment's visitor number is expected to be
        // their sum, 5.
        router.state.put("wifirent.visits", "2026-12-14|3;2026-12-12|2");
        GuestWiFiActivityV2Rent activity = Robolectric.buildActivity(GuestWiFiActivityV2Rent.class).setup().get();
        View active = activity.findViewById(R.id.rent_active);
        TextView visitors = activity.findViewById(R.id.rent_person_number);
        // Both conditions sit in one wait so neither assertion below runs before its view is
        // filled.
        await(() -> active.getVisibility() == View.VISIBLE && "5".contentEquals(visitors.getText()));
        assertEquals("Invite a friend", ((TextView) active.findViewById(R.id.title)).getText().toString());
        // The description formats the promotion count of 2 seeded above into the phase string.
        assertEquals(activity.getString(R.string.guest_wifi_active_phase, "2"),
                ((TextView) active.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void leavingRentForPasswordModeSavesThePasswordMode() throws Exception {
        // Capability flags for SNS guest Wi-Fi and WeChat pay, set on the current router before
        // the V2 screen is built.
        HashMap<String, Integer> capabilities = new HashMap<>();
        capabilities.put("guest_wifi_sns", 1);
        capabilities.put("guest_wifi_wx_pay", 1);
        RouterBridge.getInstance().getCurrentRouter().capabilities = capabilities;
        rentInfo();
        GuestWiFiActivityV2 activity = Robolectric.buildActivity(GuestWiFiActivityV2.class).setup().get();
        // The password switcher may not exist right after setup, so the test waits for it before
        // looking it up.
        await(() -> activity.findViewById(R.id.password_switcher) != null);
        TitleDescriptionAndSwitcher password = activity.findViewById(R.id.password_switcher);
        password.getSlidingButton().setChecked(true);
        OlderScreens.confirm(); // the rent mode closes
        String info = "guest.info." + router.state.get("routerId");
        // The stored info is checked as text: share must drop from 1 to 0 while guest stays 1, and
        // no toast may appear.
        awaitAsTimePasses(() -> router.state.get(info).contains("\"share\":0"));
        assertTrue(router.state.get(info).contains("\"guest\":1"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
