/*
 * Checks PasswordView's validation through getPassword, which returns null for a refused password
 * and is expected to set an error on the input field. The helper builds the view from an attribute
 * set whose checkPasswordRule flag turns the length-and-kinds rule on or off.
 */
package com.xiaomi.passport.ui.settings.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordViewTest {
    private PasswordView view(boolean checkRule) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new PasswordView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checkPasswordRule, String.valueOf(checkRule)).build());
    }

    @Test
    public void anEmptyPasswordIsRefusedWithItsMessage() {
        PasswordView view = view(false);
        // No text was set, so the field is empty and getPassword refuses it.
        assertNull(view.getPassword());
        EditText edit = view.findViewById(R.id.input_pwd_view);
        assertEquals(view.getContext().getString(R.string.passport_error_empty_pwd), edit.getError().toString());
    }

    @Test
    public void theRuleWantsEightToSixteenCharactersOfTwoKinds() {
        PasswordView view = view(true);
        // Letters only: long enough, but of one kind of character.
        view.setPassword("onlyletters");
        assertNull(view.getPassword());
        // Letters and digits, but six characters, under the minimum of eight.
        view.setPassword("short1");
        assertNull(view.getPassword());
        // Ten characters of letters and digits, within eight to sixteen, so the password is
        // returned as typed.
        view.setPassword("letters123");
        assertEquals("letters123", view.getPassword());
        // without the rule any non-empty password passes
        PasswordView free = view(false);
        free.setPassword("abc");
        assertEquals("abc", free.getPassword());
    }
}
