/*
 * Opens BlockWebActivity with a page URL and checks it against the account's key for the web
 * service. With a signed-in account and a key, the test waits for the WebView to load the page and
 * then reads the cookies the activity wrote. With no key, it waits for the activity to finish with
 * a failure toast and no load. Both results arrive after setup returns, so each test pumps the
 * main looper for up to 10 seconds.
 */
package com.xiaomi.router.mili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.xiaomi.router.HostServiceBinding;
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

/**
 * The block web page loads its page only with the web service's key, after writing the key's
 * cookies; without a signed-in account there is none, and the page closes with a toast instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.router.mili"})
public class BlockWebActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.mili", "sandbox.blockweb.key"}) // the key stays in its own sandbox
    public void withTheServiceKeyWritesItsCookiesAndLoadsThePage() {
        // Signs in and stores a web key that expires 24 × 3,600,000 = 86,400,000 ms (one day) from
        // now, so it is still valid when the page opens.
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        RouterBridge.getInstance().updateThirdPartyServiceKey("wifichain_web", "wifichain_web", "web-token",
                System.currentTimeMillis() + 24 * 3_600_000L, "slh-value", "ph-value");
        // Lets the posted account and key updates land before the activity reads them.
        shadowOf(Looper.getMainLooper()).idle();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        // The router's private id is what the deviceId cookie is expected to carry.
        RouterBridge.getInstance().setCurrentRouter(router);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockWebActivity.class)
                .putExtra("common_web_url", "http://localhost/block");
        BlockWebActivity activity = Robolectric.buildActivity(BlockWebActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.common_web_share_view);
        long end = System.currentTimeMillis() + 10000;
        // Loops until the WebView reports any loaded URL or 10 seconds pass, yielding to
        // background threads between looper runs.
        while (shadowOf(page).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals("http://localhost/block", shadowOf(page).getLastLoadedUrl());
        // Each key field shows up as its own cookie: the token as serviceToken, the router's
        // private id as deviceId, and the two extra values under names prefixed with the service
        // name.
        String cookies = CookieManager.getInstance().getCookie(".web.wifichain.com");
        assertTrue(cookies, cookies.contains("serviceToken=web-token"));
        assertTrue(cookies, cookies.contains("deviceId=private-1"));
        assertTrue(cookies, cookies.contains("wifichain_web_ph=ph-value"));
        assertTrue(cookies, cookies.contains("wifichain_web_slh=slh-value"));
    }

    @Test
    public void withoutServiceKeyClosesWithoutLoading() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockWebActivity.class)
                .putExtra("common_web_url", "http://localhost/block");
        BlockWebActivity activity = Robolectric.buildActivity(BlockWebActivity.class, intent).setup().get();
        // Checked right after setup: zoom is already off before the missing key closes the page.
        assertFalse(((android.webkit.WebView) activity.findViewById(R.id.common_web_share_view)).getSettings().supportZoom());

        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(activity.isFinishing());
        // The toast is the load-failure string, and the WebView has never been given a URL.
        assertEquals(activity.getString(R.string.load_more_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(((android.webkit.WebView) activity.findViewById(R.id.common_web_share_view))).getLastLoadedUrl());
    }
}
