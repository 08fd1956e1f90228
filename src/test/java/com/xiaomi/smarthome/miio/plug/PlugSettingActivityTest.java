package com.xiaomi.smarthome.miio.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The smart plug's timer settings: it shows the socket's switch-on timer as the plug page holds it,
 * and turning that timer off takes it out of the settings to send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.plug", "sandbox.plug"})
public class PlugSettingActivityTest {

    @Test
    public void turningTheSwitchOnTimerOffDropsItFromTheSettings() {
        // The plug page's socket timers: on at 7:05 on weekdays.
        PlugPage.powerOnEnabled = true;
        PlugPage.powerOnParam.hour = 7;
        PlugPage.powerOnParam.minute = 5;
        PlugPage.settingsDirty = false;
        PlugSettingActivity activity = Robolectric.buildActivity(PlugSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlugSettingActivity.class).putExtra("power_usb", true))
                .setup().get();
        assertTrue(activity.openSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.openTimeLayout.getVisibility());
        assertEquals("7:05", ((TextView) activity.openTimeText).getText().toString());

        activity.openSwitch.setChecked(false);

        assertFalse(PlugPage.powerOnEnabled);
        assertTrue(PlugPage.settingsDirty);
        assertEquals(View.GONE, activity.openTimeLayout.getVisibility());
    }
}
