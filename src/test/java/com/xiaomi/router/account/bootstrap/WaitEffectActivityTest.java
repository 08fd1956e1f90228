package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * First setup, the last step: the screen has the router take the settings and, once the router
 * has answered and restarted its Wi-Fi, asks the user to join the new Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class WaitEffectActivityTest {

    @Test
    public void theRouterTakesTheSettingsAndThePhoneIsToJoinItsNewWifi() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = PppoeSetupTest.routerOnItsLan();
        try {
            // The gears turn without end: frames run only as the test moves the clock on.
            ShadowChoreographer.setPaused(true);
            WaitEffectActivity activity = Robolectric.buildActivity(WaitEffectActivity.class, new Intent()
                    .putExtra("key_wan_mode", 1).putExtra("key_ssid", "Home").putExtra("key_ssid_5g", "Home_5G")
                    .putExtra("key_password", "12345678").putExtra("key_admin_password", "admin1234")).setup().get();
            TextView tip = activity.findViewById(R.id.bootstrap_wait_effect_waiting_tip);
            View back = activity.findViewById(R.id.bootstrap_wait_effect_back);
            PppoeSetupTest.runUntil(() -> back.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.bootstrap_wait_effect_reboot_wifi), tip.getText().toString());
            assertEquals("Home", router.state.get("wifi.ssid"));
            assertEquals("12345678", router.state.get("wifi.password"));

            String joinIt = activity.getString(R.string.toast_set_wifi_success);
            PppoeSetupTest.runUntil(() -> joinIt.equals(tip.getText().toString())); // the router's Wi-Fi restarts
            assertEquals(joinIt, tip.getText().toString());
        } finally {
            router.stop();
        }
    }
}
