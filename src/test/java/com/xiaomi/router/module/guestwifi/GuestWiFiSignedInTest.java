package com.xiaomi.router.module.guestwifi;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guest Wi-Fi signed in: the router's guest network is loaded and named. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.guestwifi.GuestWiFiSignedInTest"})
public class GuestWiFiSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        router = AppUnderTest.startSignedIn();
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
        assertEquals(loaded, status.getText().toString());
        assertTrue(activity.findViewById(R.id.guest_wifi_switcher).isEnabled());
    }
}
