/*
 * Checks AccountLoginTask's sign-in paths and what they leave behind. A provider sign-in must
 * store the account so the account manager can hand out its service token, and a phone-ticket
 * sign-in with no reachable server must fail with an IOException and remove the saved ticket.
 * Outcomes arrive through success and failure callbacks that fill AtomicReferences, which await
 * polls while idling the main looper. One task object is expected to refuse a second request while
 * its first is pending.
 */
package com.xiaomi.passport.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.AuthProvider;
import com.xiaomi.passport.ui.internal.LoginParams;
import com.xiaomi.passport.ui.internal.Source;
import com.xiaomi.phonenum.procedure.PhoneNumProcedure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTaskTest {
    /**
     * Waits until any of the given references is set, idling the main looper before each check so
     * callbacks posted there can run; up to 200 rounds 10 ms apart, about two seconds. On timeout
     * it returns quietly and leaves the assertions to fail.
     */
    private static void await(AtomicReference<?>... outcomes) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (AtomicReference<?> o : outcomes) {
                if (o.get() != null) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void aProviderSignInPutsTheAccountWhereTheAccountManagerFindsItsToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthProvider password = new AuthProvider("ID_PSW_AUTH_PROVIDER") {
            @Override
            public Source<AccountInfo> signIn(Context context, LoginParams params) {
                // The AccountInfo is built with the params' sid, so the token stored with it
                // belongs to the service the test queries later.
                return new Source<>(() -> new AccountInfo("10001", "enc-10001", "pass-1", params.sid, "tok-1", "sec-1"));
            }
        };
        AtomicReference<AccountInfo> ok = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // ok::set and failed::set let the callbacks record the outcome; only one of them is
        // expected to be set.
        new AccountLoginTask(activity).loginWithProvider(password, new LoginParams("xiaomiwifi"), ok::set, failed::set);
        await(ok, failed);
        assertNull(failed.get());
        assertEquals("10001", ok.get().userId);

        MiAccountManager manager = MiAccountManager.get(activity);
        Account account = manager.getXiaomiAccount();
        assertEquals("10001", account.name);
        // The service token for the same sid must carry the provider's token, security and
        // encrypted user id, so the task must have stored all of them with the account.
        ServiceTokenResult token = manager.getServiceToken(activity, "xiaomiwifi").get();
        assertEquals(ServiceTokenResult.ErrorCode.ERROR_NONE, token.errorCode);
        assertEquals("tok-1", token.serviceToken);
        assertEquals("sec-1", token.security);
        assertEquals("enc-10001", token.cUserId);
    }

    @Test
    public void aPhoneTicketSignInWithoutTheServerFailsAndUsesUpTheTicket() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivatorPhoneInfo phone = new ActivatorPhoneInfo.Builder().phone("138****0000").activatorToken("act").build();
        PhoneAccount account = new PhoneAccount(phone,
                new RegisterUserInfo(RegisterUserInfo.RegisterStatus.STATUS_REGISTERED_NOT_RECYCLED,
                        "10002", "100***2", "me", null, "138****0000", null), null);
        // A ticket is saved for this phone first so the test can see that it is gone after the
        // failed sign-in.
        PhoneNumProcedure.getInstance(activity).saveTicket(activity, "ticket-9", phone);

        AtomicReference<AccountInfo> ok = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        new AccountLoginTask(activity).loginByPhoneTicket("ticket-9", account, ok::set, failed::set);
        await(ok, failed);
        assertNull(ok.get());
        // The message argument shows the actual failure when it is not an IOException.
        assertTrue(String.valueOf(failed.get()), failed.get() instanceof IOException);
        // The ticket is used up even though the sign-in failed.
        assertNull(PhoneNumProcedure.getInstance(activity).getTicket(activity, phone));
    }

    @Test(expected = IllegalStateException.class)
    public void oneTaskAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivatorPhoneInfo phone = new ActivatorPhoneInfo.Builder().phone("1").activatorToken("a").build();
        PhoneAccount account = new PhoneAccount(phone, null, null);
        AccountLoginTask task = new AccountLoginTask(activity);
        // The callbacks do nothing and the first request is never awaited, so it is still pending
        // when the second is made.
        task.registerByPhoneToken("t1", account, info -> { }, e -> { });
        assertNotNull(task);
        // A second request on the same task while the first runs is expected to throw
        // IllegalStateException.
        task.loginByPhoneTicket("t2", account, info -> { }, e -> { });
    }
}
