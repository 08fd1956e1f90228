/*
 * Starts the authorization page in two setups after a current router is set. In the first, the
 * player's package is installed and a passport account and plugin key are in place. It checks the
 * web view's first URL, then sets cookies and calls the page client's onPageFinished, so the
 * screen finishes with RESULT_OK and the cookie values. In the second, nothing is installed: it
 * checks that a dialog is shown and no page is loaded, and that OK finishes with RESULT_CANCELED.
 */
package com.xiaomi.router.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.widget.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video player's authorization page: with the player installed and a signed-in session it
 * loads the authorization address and ends with the ids once the page has set its cookies;
 * without the player it only offers the download, and OK cancels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.common.application"}) // signs a session in
public class AuthorizeXunleiActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
    }

    @Test
    public void authorizedPageEndsWithTheIdsFromItsCookies() {
        PackageInfo player = new PackageInfo();
        player.packageName = "com.kankan.player";
        player.versionCode = 5;
        // Installing package info through the shadow package manager makes the player look
        // installed to the activity, at versionCode 5.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // The plugin key expires 86,400,000 ms, one day, after now, so it stays valid while the
        // test runs.
        RouterBridge.getInstance().updatePluginServiceKey("plugin", "service-token", System.currentTimeMillis() + 86_400_000L);
        // Idling runs the work posted by the two updates before the screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        AuthorizeXunleiActivity activity = Robolectric.buildActivity(AuthorizeXunleiActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.common_web_view);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Passing loaded as the message shows the actual URL if the prefix check fails.
        assertTrue(loaded, loaded.startsWith("https://open-api-auth.xunlei.com/platform?m=BindOauth&wap=1&skip_confirm=true&redirect_uri="));

        // The page signs the user in and sets its cookies; the next finished page hands them back.
        CookieManager.getInstance().setCookie(".xunlei.com", "userid=42");
        CookieManager.getInstance().setCookie(".xunlei.com", "sessionid=ab");
        // onPageFinished is called by hand with the auth page address. The screen is then expected
        // to read userid and sessionid from the cookies set above and return them, with v set to
        // 2.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://auth.vip.kankan.xunlei.com/mp/auth");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("42", shadowOf(activity).getResultIntent().getStringExtra("userid"));
        assertEquals("ab", shadowOf(activity).getResultIntent().getStringExtra("sessionid"));
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("v"));
    }

    @Test
    public void withoutThePlayerOnlyTheDownloadIsOfferedAndOkCancels() {
        AuthorizeXunleiActivity activity = Robolectric.buildActivity(AuthorizeXunleiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue("dialog shown", dialog.isShowing());
        // A null last URL means loadUrl was never called on the web view.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.common_web_view)).getLastLoadedUrl());

        // The test expects the positive button on the download dialog to cancel the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("finishing", activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
