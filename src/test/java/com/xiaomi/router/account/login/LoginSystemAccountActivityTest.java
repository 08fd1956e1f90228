/*
 * Builds the sign-in screen for the phone's account with an account name in the intent, and checks
 * that both the name view and the prompt show that name. It then calls the change-account handler
 * and checks that the next started screen is LoginAccountPasswordActivity.
 */
package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-in with the account the phone holds: the screen names that account, and "change account"
 * goes to the account and password sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class LoginSystemAccountActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void namesTheAccountAndOffersAnother() {
        // Like the account-and-password screen, this one takes the account under key_account_name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSystemAccountActivity.class)
                .putExtra("key_account_name", "user@example.com");
        LoginSystemAccountActivity activity =
                Robolectric.buildActivity(LoginSystemAccountActivity.class, intent).setup().get();
        // Runs work the screen posted to the main looper during setup before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("user@example.com",
                ((TextView) activity.findViewById(R.id.login_system_account_account_name)).getText().toString());
        String prompt = ((TextView) activity.findViewById(R.id.login_system_account_account_prompt)).getText().toString();
        // The prompt only has to contain the name, and its other text is not checked; the message
        // argument shows the prompt on failure.
        assertTrue(prompt, prompt.contains("user@example.com"));

        // Called directly, not through a click, and the looper is idled afterwards so the start is
        // recorded.
        activity.onChangeAccount();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAccountPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
