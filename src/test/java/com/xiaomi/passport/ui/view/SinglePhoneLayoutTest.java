/*
 * Checks SinglePhoneLayout, the sign-in card for one phone number. update fills it from a
 * PhoneAccount and the agreement links and chooses the login or register label by the number's
 * register status; the action button should reach the listener only once the user agreement is
 * accepted. The listener records each event as a tagged string in one list, so a test checks the
 * order of events through the list's text.
 */
package com.xiaomi.passport.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.license.LoginAgreementAndPrivacy;
import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SinglePhoneLayoutTest {
    /**
     * Builds an account for one masked number with user id 10003; only the register status varies
     * between tests.
     */
    private static PhoneAccount account(RegisterUserInfo.RegisterStatus status) {
        return new PhoneAccount(new ActivatorPhoneInfo.Builder().phone("138****0000").activatorToken("a").build(),
                new RegisterUserInfo(status, "10003", "100***3", "Ann", null, "138****0000", null), null);
    }

    @Test
    public void theActionGoesThroughOnlyOnceTheAgreementIsTicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SinglePhoneLayout layout = new SinglePhoneLayout(activity);
        final List<String> events = new ArrayList<>();
        // Each callback logs its event with the user id of the account it was handed, so the list
        // also shows which account each event concerned.
        layout.setOnActionListener(new SinglePhoneLayout.OnActionListener() {
            @Override
            public void onAgreementError(View view, PhoneAccount phoneAccount) {
                events.add("agreement " + phoneAccount.registerUserInfo.userId);
            }

            @Override
            public void onOtherWaysLoginClicked(View view) {
                events.add("other");
            }

            @Override
            public void onCardClick(View view, PhoneAccount account) {
                events.add("go " + account.registerUserInfo.userId);
            }
        });
        // A registered number is expected to get the login label.
        layout.update(account(RegisterUserInfo.RegisterStatus.STATUS_REGISTERED_NOT_RECYCLED),
                new LoginAgreementAndPrivacy("https://example.com/agreement", "https://example.com/privacy"));
        Button action = layout.findViewById(R.id.btn_login_register);
        assertEquals(activity.getString(R.string.login_by_local_phone_long_text), action.getText().toString());
        // the single layout shows the big card: the number is its title
        assertEquals("138****0000", ((TextView) layout.findViewById(R.id.card_title)).getText().toString());

        // This click comes before the agreement is ticked, so the listener gets onAgreementError
        // instead of onCardClick.
        action.performClick();
        layout.setUserAgreementSelected(true);
        // After ticking, the same click goes through to onCardClick.
        action.performClick();
        layout.findViewById(R.id.btn_login_other).performClick();
        // The expected order is exactly the click order: refused action, accepted action, other
        // ways.
        assertEquals("[agreement 10003, go 10003, other]", events.toString());
    }

    @Test
    public void aFreeNumberIsOfferedForRegistrationAndHidingTheAgreementAcceptsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SinglePhoneLayout layout = new SinglePhoneLayout(activity);
        // A number that is not registered is expected to get the register label.
        layout.update(account(RegisterUserInfo.RegisterStatus.STATUS_NOT_REGISTERED),
                new LoginAgreementAndPrivacy("https://example.com/a", "https://example.com/p"));
        assertEquals(activity.getString(R.string.register_by_local_phone_long_text),
                ((Button) layout.findViewById(R.id.btn_login_register)).getText().toString());
        // Hiding the agreement is expected to count it as accepted, so isAgreementSelect is true
        // without setUserAgreementSelected being called.
        layout.setUserAgreementVisible(false);
        assertTrue(layout.isAgreementSelect());
    }
}
