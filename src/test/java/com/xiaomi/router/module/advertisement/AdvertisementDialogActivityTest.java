/*
 * Opens the advertisement pop-up the way a caller would, through
 * AdvertisementDialogActivity.start, then checks it with and without a key for the advertisement
 * service. setUp selects a router, makes sure the application's background pool exists and clears
 * old toasts. tearDown drops the account, so the next test starts signed out. The page posts work
 * to that pool and back to the main looper, so await advances the looper clock between short
 * sleeps until the page has loaded or the pop-up has finished.
 */
package com.xiaomi.router.module.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The advertisement pop-up: a page shown with the account's key for the advertisement service.
 */
@RunWith(RobolectricTestRunner.class)
// It changes the account's service keys: a sandbox of its own.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.advertisement"})
public class AdvertisementDialogActivityTest {
    // Passed to start, and expected back as the WebView's last loaded URL.
    private static final String AD_URL = "https://ad.example.org/popup.html";

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        // The application's background pool (XMRouterApplication.onCreate), which the page posts to.
        Field pool = XMRouterApplication.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        if (pool.get(null) == null) {
            pool.set(null, new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
        }
        // Clears toasts from earlier tests, so the toast check reads only this pop-up's.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        RouterBridge.getInstance().clearAll();
    }

    // Runs up to 300 rounds, each moving the main looper's clock by 100 ms and sleeping 10 ms.
    // That comes to 30 seconds of looper time but only about 3 seconds of real waiting, so delayed
    // posts fire without real delay.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    // start is given a plain activity, and the Intent it sends is replayed to build the pop-up, so
    // the extras start puts in are what the pop-up reads.
    private static AdvertisementDialogActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertisementDialogActivity.start(caller, AD_URL);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(AdvertisementDialogActivity.class, started).setup().get();
    }

    @Test
    public void theAdIsShownWithTheServiceKeyAndClosesFromItsButton() throws Exception {
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // Stores the ad token with an expiry one day (86,400,000 ms) ahead, so the key is valid
        // when the page loads.
        RouterBridge.getInstance().updateThirdPartyServiceKey("", "ad", "ad-token",
                System.currentTimeMillis() + 24 * 3_600_000L, "https://ad.example.org", "ad");
        shadowOf(Looper.getMainLooper()).idle();

        AdvertisementDialogActivity activity = open();
        WebView page = activity.findViewById(R.id.ad_webview);
        await(() -> AD_URL.equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(AD_URL, shadowOf(page).getLastLoadedUrl());

        // The close button finishes the pop-up at once, with no looper run needed.
        activity.findViewById(R.id.ad_close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Without an account no key can be had: the pop-up says so and closes. */
    @Test
    public void withoutAServiceKeyThePopupIsToldAndClosed() throws Exception {
        AdvertisementDialogActivity activity = open();
        // The toast and the finish both come after setup returns, so the test waits on isFinishing
        // itself before checking either.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.load_more_failed), ShadowToast.getTextOfLatestToast());
    }
}
