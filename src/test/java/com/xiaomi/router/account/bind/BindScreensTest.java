/*
 * Each test builds one binding screen with Robolectric, performs a click and checks the intent it
 * started, the toast it showed, its result or whether it finishes. setUp calls prepare() for every
 * test, which sets up the app context and router manager and lets bound click listeners take a
 * click. Only the wrong-password test talks to a router: it starts RouterStandIn and stops it in a
 * finally block, so a failed assertion still stops the router.
 */
package com.xiaomi.router.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.bootstrap.WaitEffectActivity;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The binding screens: the router list, the admin-password confirmation, the after-mesh "go to
 * login" screen (BindBaseActivity and BaseBindActivity through them) and FromMainActivity's
 * router check switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BindScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void bindConfirmWithWrongPasswordShowsLoginFailed() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        try {
            // key_router_ip is the started router's host, so the login attempt goes to it.
            BindConfirmActivity activity = Robolectric.buildActivity(BindConfirmActivity.class,
                    new Intent().putExtra("key_router_ip", router.host())).setup().get();
            // No key_from_main extra is given, so the router check is off, the same rule the
            // FromMainActivity test checks.
            assertFalse(activity.shouldCheckRouter());
            // With the password field empty the button is disabled; any typed text enables it.
            assertFalse(activity.findViewById(R.id.bind_confirm_button).isEnabled());
            ((EditText) activity.findViewById(R.id.bind_confirm_editor)).setText("wrong");
            assertTrue(activity.findViewById(R.id.bind_confirm_button).isEnabled());

            activity.findViewById(R.id.bind_confirm_button).performClick();
            String expected = activity.getString(R.string.bind_login_failed);
            // Polls for at most 500 rounds of idling the main looper and sleeping 10 ms, about 5
            // s, since the login reply arrives asynchronously; it stops early once the toast
            // matches.
            for (int i = 0; i < 500 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Asserted again after the loop, so running out of rounds fails the test with the last
            // toast shown.
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            // A failed login keeps the screen open so the user can try again.
            assertFalse(activity.isFinishing());
        } finally {
            router.stop();
        }
    }

    @Test
    public void goToLoginStartsTheWaitScreenWithCredentials() {
        GoToLoginActivity activity = Robolectric.buildActivity(GoToLoginActivity.class, new Intent()
                .putExtra("key_ssid", "Home").putExtra("key_password", "12345678")
                .putExtra("key_admin_password", "admin1234")).setup().get();
        activity.findViewById(R.id.mesh_goto_login).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitEffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("key_ssid"));
        // No 5 GHz name is passed, so the name is derived from key_ssid: "Home" plus "_5G" gives
        // "Home_5G".
        assertEquals("Home_5G", next.getStringExtra("key_ssid_5g"));
        assertEquals("admin1234", next.getStringExtra("key_admin_password"));
        // On this path the screen stays open, unlike the path without binding below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goToLoginWithoutBindHandsOffToRouterLogin() {
        // MainMeshNeedBind set to false selects the hand-off to router login instead of the wait
        // screen.
        GoToLoginActivity activity = Robolectric.buildActivity(GoToLoginActivity.class, new Intent()
                .putExtra("key_admin_password", "admin1234").putExtra("MainMeshNeedBind", false)).setup().get();
        activity.findViewById(R.id.mesh_goto_login).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterLoginActivity.class.getName(), next.getComponent().getClassName());
        // The admin password is passed on under another key, key_bind_password.
        assertEquals("admin1234", next.getStringExtra("key_bind_password"));
        assertTrue(activity.isFinishing());
        // The screen finishes with result_continue_login set to true in its result intent, so the
        // caller carries on with the login.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result_continue_login", false));
    }

    @Test
    public void fromMainChecksTheRouterOnlyWhenOpenedFromMain() {
        // Opened without key_from_main the check is off; with the extra set to true it is on.
        assertFalse(Robolectric.buildActivity(FromMainActivity.class).setup().get().shouldCheckRouter());
        assertTrue(Robolectric.buildActivity(FromMainActivity.class,
                new Intent().putExtra("key_from_main", true)).setup().get().shouldCheckRouter());
    }

    @Test
    public void selectRouterOffersHelpAndBackEndsTheMigration() {
        // Turned on before the screen is built, so the assertion at the end can show that the back
        // button turns it off.
        MigrateHelper.migrateEnabled = true;
        SelectMiwifiActivity activity = Robolectric.buildActivity(SelectMiwifiActivity.class).setup().get();

        activity.findViewById(R.id.select_no_find_router).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), help.getComponent().getClassName());
        // The help page is a file from the app's bundled assets, opened in CommonWebActivity.
        assertEquals("file:///android_asset/router_found_mesh.html", help.getStringExtra("common_web_url"));

        AppUnderTest.prepare(); // bound clicks take one a frame: lets the second tap through
        activity.findViewById(R.id.bind_select_miwifi_back).performClick();
        assertTrue(activity.isFinishing());
        // Going back finishes the screen with RESULT_CANCELED, so whoever opened it gets no
        // router.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(MigrateHelper.migrateEnabled);
    }
}
