/*
 * Builds the sign-in start screen, calls its register handler and checks the intent it starts for
 * CommonWebActivity.
 */
package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign-in start screen: "register" opens the account registration page in the app's web
 * screen, titled as the button says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class LoginStartActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void registerOpensTheRegistrationPage() {
        LoginStartActivity activity = Robolectric.buildActivity(LoginStartActivity.class).setup().get();
        // The handler is called directly rather than through a button click.
        activity.onRegister();
        // Lets anything the handler posted to the main looper run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        // The web screen gets its URL from LoginConstants.getRegisterUrl and its title from the
        // register button's string, under the extras common_web_url and common_web_title.
        assertEquals(LoginConstants.getRegisterUrl(), next.getStringExtra("common_web_url"));
        assertEquals(activity.getString(R.string.login_new_user_register), next.getStringExtra("common_web_title"));
    }
}
