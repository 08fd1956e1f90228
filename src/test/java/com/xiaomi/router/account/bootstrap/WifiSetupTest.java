/*
 * Checks the Wi-Fi step of the first setup, built in setUp as if reached from a WAN step, with
 * routerName and routerHardware set first. Each test types into the three editors through type,
 * clicks the button and idles the main looper once so the click's work runs. Valid input yields
 * the intent for WaitEffectActivity; the too-long name yields an error text and no intent.
 */
package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * First setup, the Wi-Fi step: the network name, its password and the admin password (each
 * password at least 8 characters) go on to the screen that applies them; a name longer than the
 * router takes is refused with an error on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class WifiSetupTest {
    /**
     * Built anew in setUp for each test.
     */
    private WifiActivity activity;

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        // Static values the screen can read while it is built, so they are set before
        // buildActivity.
        BootstrapConstants.routerName = "Router";
        BootstrapConstants.routerHardware = "";
        // setup() runs the screen through create, start and resume, so its views exist when the
        // tests look them up.
        activity = Robolectric.buildActivity(WifiActivity.class,
                new Intent().putExtra(BootstrapConstants.KEY_FROM_WAN, true)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void wifiSettingsGoOnToBeApplied() {
        assertFalse(activity.findViewById(R.id.bootstrap_wifi_button).isEnabled());
        type(R.id.bootstrap_wifi_ssid_editor, "Home");
        type(R.id.bootstrap_wifi_password_editor, "12345678");
        // A seven-character admin password keeps the button disabled; admin1234, nine characters,
        // enables it.
        type(R.id.bootstrap_wifi_admin_password_editor, "1234567");
        assertFalse(activity.findViewById(R.id.bootstrap_wifi_button).isEnabled());
        type(R.id.bootstrap_wifi_admin_password_editor, "admin1234");
        assertTrue(activity.findViewById(R.id.bootstrap_wifi_button).isEnabled());

        activity.findViewById(R.id.bootstrap_wifi_button).performClick();
        // Runs what the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitEffectActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so the assertion also shows the extra is present with
        // the value 1.
        assertEquals(1, next.getIntExtra(BootstrapConstants.KEY_WAN_MODE, 0));
        assertEquals("Home", next.getStringExtra(BootstrapConstants.KEY_SSID));
        // The 5 GHz name is the typed name with "_5G" appended, although only the name was typed.
        assertEquals("Home_5G", next.getStringExtra(BootstrapConstants.KEY_SSID_5G));
        assertEquals("12345678", next.getStringExtra(BootstrapConstants.KEY_PASSWORD));
        assertEquals("admin1234", next.getStringExtra(BootstrapConstants.KEY_ADMIN_PASSWORD));
    }

    @Test
    public void tooLongNameIsRefused() {
        // 29 characters, one over the limit of 28 that the error message below is formatted with.
        type(R.id.bootstrap_wifi_ssid_editor, "HomeNetworkNameOf29Characters");
        type(R.id.bootstrap_wifi_password_editor, "12345678");
        type(R.id.bootstrap_wifi_admin_password_editor, "admin1234");

        activity.findViewById(R.id.bootstrap_wifi_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = activity.findViewById(R.id.bootstrap_wifi_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.setting_prompt_router_name_too_long_formate, 28), error.getText().toString());
        // The refused name starts no next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
