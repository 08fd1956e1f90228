package com.xiaomi.router.module.guestwifi;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The guest Wi-Fi screens signed in, on the router stand-in: the first screen loads the router's
 * guest network by name, its list menu opens and its clear item, once confirmed, clears the guests let in
 * through sharing; the rent screen shows the router's rent mode in its rent
 * fragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.guestwifi.GuestWiFiSignedInTest"})
public class GuestWiFiSignedInTest {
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
        GuestWiFiActivity activity = Robolectric.buildActivity(GuestWiFiActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.guest_wifi_loading);
        String loaded = activity.getString(R.string.guest_wifi_load_success, "Router_Guest");
        awaitAsTimePasses(() -> loaded.contentEquals(status.getText()));
        assertTrue(activity.findViewById(R.id.guest_wifi_switcher).isEnabled());
    }

    @Test
    public void theMoreMenusClearItemAsksToConfirmThenClearsTheSharedGuests() {
        GuestWiFiActivity activity = Robolectric.buildActivity(GuestWiFiActivity.class).setup().get();
        ListView list = OlderScreens.openListMenu(activity.findViewById(R.id.title_bar_more));
        int clear = list.getHeaderViewsCount();
        TextView item = list.getChildAt(clear).findViewById(android.R.id.text1);
        assertEquals(activity.getString(R.string.guest_wifi_more_clear), item.getText().toString());

        list.performItemClick(item, clear, clear);
        awaitAsTimePasses(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(activity.getString(R.string.guest_wifi_clear_guest_white_list_tip),
                ((TextView) ask.findViewById(R.id.ml_alertdialog_title)).getText().toString());

        router.state.put("guest.share.blacklist", "28:6C:07:00:00:09");
        OlderScreens.confirm();
        String cleared = activity.getString(R.string.guest_wifi_clear_guest_white_list_success);
        awaitAsTimePasses(() -> cleared.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(router.state.containsKey("guest.share.blacklist"));
    }

    @Test
    public void theRentScreenShowsTheRoutersRentMode() throws Exception {
        router.state.put("guest.info." + router.state.get("routerId"), new JSONObject().put("guest", 1).put("share", 1)
                .put("type", "user").put("sns", new JSONArray().put(CoreResponseData.GuestWiFiInfo.SNS_WX_PAY))
                .put("data", new JSONObject().put("ssid", "guest-rent")).toString());
        GuestWiFiActivityV2Rent activity = Robolectric.buildActivity(GuestWiFiActivityV2Rent.class).setup().get();
        TitleDescriptionAndSwitcher rent = activity.findViewById(R.id.rent_switcher);
        await(() -> rent.getSlidingButton().isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_incoming_withdraw_open_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_incoming_withdraw_close_layout).getVisibility());
    }
}
