/*
 * Signs an account in with one router from a RouterStandIn and follows the Weixin tool from its
 * router list to that router's QR ticket. setUp starts the RouterStandIn, sets the account and its
 * one-router list on RouterBridge and signs in to the cloud before any screen opens; tearDown
 * stops it. The test then waits for the ticket's QR code to be drawn and presses the bind button.
 */
package com.xiaomi.router.toolbox.tools.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The Weixin tool: it lists the account's routers, and a router opens its QR ticket from the cloud,
 * drawn as a QR code, with the button that hands the ticket to Weixin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class WeixinScreensTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        // Started first, since the router's ids are read from its state.
        router = RouterStandIn.start();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = router.state.get("routerId");
        // Both ids take the state's routerId value.
        current.routerPrivateId = router.state.get("routerId");
        current.routerName = "Router";
        // The account's routers, as the account's sign-in hands them on.
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // A single router, which is why the list holds exactly one row.
        RouterBridge.getInstance().updateRouterList(Collections.singletonList(current));
        AppUnderTest.signInToCloud(router);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aRouterOpensItsQrTicketToBindWeixin() throws Exception {
        WeixinActivity list = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        assertEquals(1, list.listView.getAdapter().getCount());
        // Clicks position 0 with a row view built by the adapter itself.
        list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(router.state.get("routerId"), opened.getStringExtra("device_id"));

        WeixinDeviceQRTicketActivity ticket = Robolectric.buildActivity(WeixinDeviceQRTicketActivity.class, opened).setup().get();
        // Up to 500 rounds, about 5 s, until the QR view holds a bitmap; the ticket arrives from
        // the cloud call off the main thread.
        for (int i = 0; i < 500 && !(ticket.qrCode2View.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ticket.qrCode2View.getDrawable() instanceof BitmapDrawable);
        // The drawn QR code is 128 pixels wide.
        assertEquals(128, ((BitmapDrawable) ticket.qrCode2View.getDrawable()).getBitmap().getWidth());
        assertTrue(ticket.bindWeixinButton.isEnabled());

        ticket.bindWeixinButton.performClick();
        // No Weixin app is installed in the Robolectric environment, so pressing bind shows the
        // not-installed toast.
        assertEquals(ticket.getString(R.string.weixin_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
