/*
 * Checks three screens of the sign-in flow one by one, each built with Robolectric and driven
 * directly. The country list returns the chosen country as its result. The dynamic token screen
 * enables login at six characters and ends on a cancelled safety check. The safety-check web
 * screen reads its cookies once its WebViewClient sees a page, and each result is read from the
 * activity's shadow after it finishes.
 */
package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in side steps: the country list, the second-factor token and the account's
 * safety-check web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class LoginStepScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void selectedCountryGoesBackToTheCaller() {
        SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.login_select_country_list);
        // The list shows one row for each LoginConstants.Country.
        assertEquals(LoginConstants.Country.COUNT, list.getAdapter().getCount());
        // Clicking position 1 picks the second country, which must come back as values()[1] under
        // result_country.
        shadowOf(list).performItemClick(1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(LoginConstants.Country.values()[1],
                shadowOf(activity).getResultIntent().getSerializableExtra("result_country"));
    }

    @Test
    public void dynamicTokenTakesSixCharactersAndCancelledCheckEndsLogin() {
        // This verification demand names the account "user-1".
        LoginMetaData.NeedVerificationErrorData data = new LoginMetaData.NeedVerificationErrorData(
                new LoginMetaData.ServerCredit("sid", "sign", "qs", "callback"), "user-1");
        LoginDynamicTokenActivity activity = Robolectric.buildActivity(LoginDynamicTokenActivity.class,
                new Intent().putExtra("key_verification_error_data", data)).setup().get();
        EditText token = activity.findViewById(R.id.login_dynamic_token_token_editor);
        // The button stays off at five characters and comes on at six.
        assertFalse(activity.findViewById(R.id.login_dynamic_token_login_button).isEnabled());
        token.setText("12345");
        assertFalse(activity.findViewById(R.id.login_dynamic_token_login_button).isEnabled());
        token.setText("123456");
        assertTrue(activity.findViewById(R.id.login_dynamic_token_login_button).isEnabled());

        // The safety check (request 105) cancelled: the whole login ends.
        activity.onActivityResult(105, Activity.RESULT_CANCELED, null);
        // Request code 105 with RESULT_CANCELED closes the screen and passes the cancel on as its
        // own result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void safeValidateReturnsTheAccountFromItsCookies() {
        String page = "https://account.example.org/pass/end";
        LoginSafeValidateActivity activity = Robolectric.buildActivity(LoginSafeValidateActivity.class,
                new Intent().putExtra("common_web_url", page)).setup().get();
        WebView web = activity.findViewById(R.id.common_web_view);
        // The cookies are set for the page after the screen is built, so they are in place when
        // the client handles the URL below.
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(page, "passInfo=login-end");
        cookies.setCookie(page, "userId=7");
        cookies.setCookie(page, "passToken=pt-1");

        // Calls the client's URL hook directly instead of loading the page, which runs the
        // screen's check on that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // userId and passToken come back under the screen's USER_ID and PASS_TOKEN keys, with
        // passInfo set to login-end.
        assertEquals("7", shadowOf(activity).getResultIntent().getStringExtra(LoginSafeValidateActivity.USER_ID));
        assertEquals("pt-1", shadowOf(activity).getResultIntent().getStringExtra(LoginSafeValidateActivity.PASS_TOKEN));
    }

    @Test
    public void safeValidateAsksToSignInAgainWhenThePageSaysSo() {
        String page = "https://account.example.org/pass/relogin";
        LoginSafeValidateActivity activity = Robolectric.buildActivity(LoginSafeValidateActivity.class,
                new Intent().putExtra("common_web_url", page)).setup().get();
        WebView web = activity.findViewById(R.id.common_web_view);
        // Only passInfo is set, to need-relogin.
        CookieManager.getInstance().setCookie(page, "passInfo=need-relogin");

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
        // With that value the screen shows the sign-in-again toast and closes with
        // RESULT_CANCELED.
        assertEquals(activity.getString(R.string.login_safe_validate_relogin), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
