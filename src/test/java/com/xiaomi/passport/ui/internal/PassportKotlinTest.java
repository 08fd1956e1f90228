/*
 * Exercises the passport UI's phone sign-in presenter and its SNS web page under Robolectric. A
 * recording View takes the role of the presenter's screen: each callback appends a short tag to
 * one list, so a test checks both which callbacks ran and their order by comparing that list. The
 * presenter tests run with no account server behind them, so the network path ends in an error.
 * The SNS test builds the activity and drives its web view client directly with a callback URL.
 */
package com.xiaomi.passport.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The passport UI's Kotlin classes, as the build compiles them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportKotlinTest {
    /** Records what the presenter asks of its screen. */
    static class View implements PhAuthContract.PhAuthViewContract {
        /**
         * Tags in call order; tests compare the whole list, so an extra or missing callback fails
         * them as surely as a wrong order.
         */
        final List<String> calls = new ArrayList<>();

        public void showLoading() { calls.add("loading"); }
        public void hideLoading() { calls.add("hide"); }
        public void showSmsSent(PhoneWrapper phone) { calls.add("sent"); }
        public void showCaptcha(String captcha, PhoneWrapper phone) { calls.add("captcha"); }
        public void showNetworkError(IOException e) { calls.add("network"); }
        /**
         * The message id is part of the tag, so a test can tell which error string the presenter
         * chose.
         */
        public void showError(int msgId) { calls.add("error " + msgId); }
        public void showUnknownError(Throwable e) { calls.add("unknown"); }
        public void showPasswordLogin(String phone) { calls.add("password"); }
        public void onTokenExpired() { calls.add("expired"); }
    }

    @Test
    public void aPhoneSignInWithoutAccountServerShowsANetworkError() throws Exception {
        View view = new View();
        PhAuthPresenter presenter = new PhAuthPresenter(RuntimeEnvironment.getApplication(), "sid", view,
                "PHONE_SMS_AUTH_PROVIDER");
        // A well-formed number is given, so the failure comes from the network and not from a
        // missing number, which the next test covers.
        presenter.sendTicket(new PhoneWrapper("13800000000", null), null, null);
        // Polls up to 50 times, 20 ms apart (about one second), idling the main looper each round
        // so callbacks posted there can run; it stops early once the network tag appears.
        for (int i = 0; i < 50 && !view.calls.contains("network"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Loading must be shown and then hidden before the network error is reported.
        assertEquals(List.of("loading", "hide", "network"), view.calls);
    }

    @Test
    public void noPhoneFailsAtOnceWithoutARequest() {
        View view = new View();
        new PhAuthPresenter(RuntimeEnvironment.getApplication(), "sid", view, "PHONE_SMS_AUTH_PROVIDER")
                .getPhoneAuthMethod(null);
        // No looper idling is done, so the error tag must already be recorded when
        // getPhoneAuthMethod returns.
        assertEquals(List.of("error " + R.string.passport_error_phone_error), view.calls);
    }

    @Test
    public void theSnsPageHandsBackItsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsAuthActivity.class)
                .putExtra("url", "http://127.0.0.1/sns/authorize");
        // setup runs the activity through create, start and resume, so its web view exists before
        // the client is used.
        ActivityController<SnsAuthActivity> controller = Robolectric.buildActivity(SnsAuthActivity.class, intent).setup();
        SnsAuthActivity activity = controller.get();
        // Returning true means the web view does not load the callback URL itself; the activity is
        // expected to take the code query parameter instead.
        assertTrue(((ProgressWebViewClient) activity.mWebView)
                .shouldOverrideUrlLoading(activity.mWebView, "http://127.0.0.1/sns/callback?code=abc"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("abc", shadowOf(activity).getResultIntent().getStringExtra("code"));
        // A result set and finish called means the page closes itself after handing back the code.
        assertTrue(activity.isFinishing());
    }
}
