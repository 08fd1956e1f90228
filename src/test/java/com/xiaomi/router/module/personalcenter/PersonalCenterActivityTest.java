/*
 * Drives the personal center screen through Robolectric. A router and an account for user-1 are
 * first set on the shared RouterBridge, and the main looper is drained. The activity is then
 * built, and the test checks its name label, its sign-out prompt and its return button.
 */
package com.xiaomi.router.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The personal center shows the signed-in account and asks before signing it out. It signs an
 * account in, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.personalcenter"})
public class PersonalCenterActivityTest {

    @Test
    public void showsTheAccountAndAsksBeforeSigningOut() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        // The first argument is true and the user id is user-1, which is the name the screen is
        // later expected to show.
        RouterBridge.getInstance().updatePassportAccount(true, "user-1", "c-1", "token");
        // Idling the main looper runs whatever the account update posted, so the activity is built
        // against the settled account.
        shadowOf(Looper.getMainLooper()).idle();

        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("user-1", ((TextView) activity.findViewById(R.id.personal_center_name)).getText().toString());

        // Tapping sign-out only opens a confirmation dialog; the activity must still be alive
        // afterwards, so nothing closes before the user answers.
        activity.findViewById(R.id.personal_center_logout).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        AppUnderTest.prepare();
        // The return button finishes the screen at once, while the sign-out dialog is still
        // showing.
        activity.findViewById(R.id.personal_center_return).performClick();
        assertTrue(activity.isFinishing());
        // Draining the looper after finishing runs any work the closing posted before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
