/*
 * One Robolectric test that signs an account in by hand, with a current router, a passport account
 * and a plugin service key, then opens WithdrawWebActivity. It reads the cookies CookieManager
 * holds for the API host right after setup, so the page must have set them while it was being
 * created. The main looper is drained after sign-in so posted work has finished before the page is
 * built.
 */
package com.xiaomi.router.module.guestwifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.api.RouterConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The withdrawal page hands the signed-in account to the web page as cookies of the API host.
 * It signs an account in, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.guestwifi",
        "com.xiaomi.router.common.widget.activity"})
public class WithdrawWebActivityTest {

    @Test
    public void pageGetsTheAccountCookies() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        RouterBridge.getInstance().updatePluginServiceKey("plugin", "service-token", 3_600_000L);
        shadowOf(Looper.getMainLooper()).idle();

        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawWebActivity.class)
                .putExtra("common_web_url", "http://www1.router-service.example/withdraw");
        Robolectric.buildActivity(WithdrawWebActivity.class, in).setup();
        // CookieManager returns all cookies as one "name=value; name=value" string, so each cookie
        // is checked by substring, and the whole string is the failure message.
        String cookies = CookieManager.getInstance().getCookie(RouterConstants.getApiHost());
        // The expected user id is read back from the auth info the sign-in produced rather than
        // written out.
        assertTrue(cookies, cookies.contains("userId=" + RouterBridge.getInstance().getAuthInfo().getUserId()));
        assertTrue(cookies, cookies.contains("serviceToken=service-token"));
    }
}
