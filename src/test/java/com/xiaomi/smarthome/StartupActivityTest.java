package com.xiaomi.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The smart-home start screen: when the signed-in account's smart-home sign-in cannot be renewed
 * (no account server here), it goes to the sign-in screen and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome", "sandbox.startup"})
public class StartupActivityTest {

    @Test
    public void anAccountThatCannotSignInIsSentToTheSignIn() {
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setPassToken("pass-token");
        XMRouterApplication.routerManager.setAccount(account);
        // The smart-home side takes the router's account at its first use.
        SHManager.getInstance().getAccount();

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();

        OlderApp.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAccountPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
