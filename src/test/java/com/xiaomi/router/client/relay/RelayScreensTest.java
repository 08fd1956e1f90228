/*
 * Checks the relay Wi-Fi form. It is filled from the ssid, pwd and hidden extras, and its confirm
 * button follows the password length. Confirming ends the screen with RESULT_OK and the entered
 * values in the result intent.
 */
package com.xiaomi.router.client.relay;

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
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The relay screens: the Wi-Fi settings form for a relay, which hands back what was entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class RelayScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void wifiSettingRefusesAShortPasswordAndHandsBackTheEnteredSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelayWiFiSettingActivity.class)
                .putExtra("ssid", "Home").putExtra("pwd", "12345678").putExtra("hidden", 1);
        RelayWiFiSettingActivity activity = Robolectric.buildActivity(RelayWiFiSettingActivity.class, intent).setup().get();
        EditText password = activity.findViewById(R.id.wifi_password);
        assertEquals("Home", ((EditText) activity.findViewById(R.id.wifi_name)).getText().toString());

        // Five characters leave confirm disabled and the eleven of long-enough enable it, so the
        // minimum lies between the two; the button follows each text change.
        password.setText("short");
        assertFalse(activity.findViewById(R.id.wifi_setting_confirm_btn).isEnabled());
        password.setText("long-enough");
        assertTrue(activity.findViewById(R.id.wifi_setting_confirm_btn).isEnabled());

        activity.findViewById(R.id.wifi_setting_confirm_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Home", shadow.getResultIntent().getStringExtra("ssid"));
        assertEquals("long-enough", shadow.getResultIntent().getStringExtra("pwd"));
        // hidden went in as 1 and is expected back unchanged; the default 0 passed here would show
        // if the extra were missing.
        assertEquals(1, shadow.getResultIntent().getIntExtra("hidden", 0));
        assertTrue(activity.isFinishing());
        // Idling runs the work posted by finishing before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
