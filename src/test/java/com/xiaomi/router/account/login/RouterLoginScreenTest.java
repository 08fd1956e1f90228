/*
 * Checks, under Robolectric, that tapping the sign-in button on a freshly set-up login screen,
 * without the test ticking the protocol checkbox, shows the declaration-prefix toast and starts no
 * other screen.
 */
package com.xiaomi.router.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen: nothing goes on until the user agrees to the protocols. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class RouterLoginScreenTest {

    @Test
    public void signInNeedsTheProtocolsAccepted() {
        AppUnderTest.prepare();
        RouterLoginActivity activity = Robolectric.buildActivity(RouterLoginActivity.class).setup().get();

        activity.findViewById(R.id.login_reg_login).performClick();
        // Runs the main looper's queued tasks so that a toast posted by the click is shown before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.login_declaration_prefix_tip), ShadowToast.getTextOfLatestToast());
        // A null next started activity shows the click went no further than the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
