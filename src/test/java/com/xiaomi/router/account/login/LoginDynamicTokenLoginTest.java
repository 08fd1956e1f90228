package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
 * The second-factor step of the sign-in: the token login it sends is taken up by its login task
 * (Step2LoginTask), which answers it, so the screen does not wait for ever.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class LoginDynamicTokenLoginTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void tokenLoginWithoutTheAccountEndsAsFailed() {
        // The verification demand names no account: the step-2 task cannot log in and says so.
        LoginMetaData.NeedVerificationErrorData data = new LoginMetaData.NeedVerificationErrorData(
                new LoginMetaData.ServerCredit("sid", "sign", "qs", "callback"), null);
        LoginDynamicTokenActivity activity = Robolectric.buildActivity(LoginDynamicTokenActivity.class,
                new Intent().putExtra("key_verification_error_data", data)).setup().get();
        ((EditText) activity.findViewById(R.id.login_dynamic_token_token_editor)).setText("123456");
        activity.findViewById(R.id.login_dynamic_token_login_button).performClick();

        String failed = activity.getString(R.string.login_passport_login_fail);
        long end = System.currentTimeMillis() + 10000;
        while (!failed.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loginRequest == null);
    }
}
