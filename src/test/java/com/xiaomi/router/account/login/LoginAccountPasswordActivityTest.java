/*
 * Builds the account-and-password sign-in screen with an account name passed in the intent. It
 * checks that the account editor shows that name and that the login button turns on only once the
 * password editor is filled.
 */
package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
 * Sign-in with account and password: the account handed over is filled in, and the login button
 * is enabled only once a password is typed too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class LoginAccountPasswordActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void loginButtonWaitsForAccountAndPassword() {
        // The account reaches the screen through the key_account_name extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAccountPasswordActivity.class)
                .putExtra("key_account_name", "user@example.com");
        LoginAccountPasswordActivity activity =
                Robolectric.buildActivity(LoginAccountPasswordActivity.class, intent).setup().get();

        EditText account = activity.findViewById(R.id.login_account_password_account_editor);
        assertEquals("user@example.com", account.getText().toString());
        // An account alone, with the password editor empty, leaves the button disabled.
        assertFalse(activity.findViewById(R.id.login_account_password_login_button).isEnabled());

        ((EditText) activity.findViewById(R.id.login_account_password_password_editor)).setText("secret");
        // Typing the password is enough, since the account was already filled from the intent.
        assertTrue(activity.findViewById(R.id.login_account_password_login_button).isEnabled());
    }
}
