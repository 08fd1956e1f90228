/*
 * LoginSystemAccountActivity shows the account name from its extra. Its change-account button
 * starts LoginAccountPasswordActivity for a result with request code 101 and passes
 * extra_to_router_main on. An OK result from that screen then finishes this screen with OK as
 * well.
 */
package com.xiaomi.router.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The older generation's sign-in with the phone's account: it names the account and can hand over
 * to the sign-in with another account. A sandbox of its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class LoginSystemAccountScreenTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.login", "test.sandbox.loginsystemaccount"})
    public void theOtherAccountChoiceHandsOverAndItsSignInClosesThisScreen() {
        // extra_to_router_main is false here, and the later check reads it with a default of true,
        // so only a forwarded value passes.
        Intent start = new Intent().putExtra("extra_account_name", "1001").putExtra("extra_to_router_main", false);
        LoginSystemAccountActivity activity = Robolectric.buildActivity(LoginSystemAccountActivity.class, start).setup().get();
        assertEquals("1001", ((TextView) activity.findViewById(R.id.login_system_account_name)).getText().toString());

        activity.findViewById(R.id.login_system_account_change_account).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginAccountPasswordActivity.class.getName(), next.intent.getComponent().getClassName());
        // The request code 101 is what this screen matches when the result comes back.
        assertEquals(101, next.requestCode);
        assertFalse(next.intent.getBooleanExtra("extra_to_router_main", true));

        // Delivers an OK result with empty data for the same intent, as if the other sign-in had
        // succeeded.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        // This screen passes the OK on as its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
