/*
 * Opens the bulb page with a ZigbeeDevice under EXTRA_YEELINK_MAC and reads its name, brightness
 * and preset name. It then presses the second preset button and reads the preset name and
 * brightness again.
 */
package com.xiaomi.router.client.yeelight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.model.device.ZigbeeOriginInfo;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The smart bulb's page: it shows the bulb's name, brightness and, when its color is one of the
 * presets, that preset's name; a preset button switches to that preset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class YeeLinkBulbActivityTest {

    /**
     * Reads a TextView's text as a String, so the assertions compare plain strings.
     */
    private static String text(YeeLinkBulbActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBulbAndItsPresetAndAPresetButtonSwitchesToIts() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
        ZigbeeDevice bulb = new ZigbeeDevice();
        bulb.mac = "28:6C:07:00:00:0B";
        bulb.name = "Desk";
        bulb.online = 1;
        bulb.origin_info = new ZigbeeOriginInfo();
        // light_textview is expected to show this brightness as 30. The red and blue values set
        // next are what the page is expected to name as the passion preset.
        bulb.origin_info.bright = 30;
        bulb.origin_info.r = 0x76;
        bulb.origin_info.b = 0xb3;

        YeeLinkBulbActivity activity = Robolectric.buildActivity(YeeLinkBulbActivity.class,
                new Intent().putExtra(YeeLinkBulbActivity.EXTRA_YEELINK_MAC, bulb)).setup().get();
        // Idling lets posted work fill the views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Desk", text(activity, R.id.module_a_4_return_more_black_title));
        assertEquals("30", text(activity, R.id.light_textview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_name).getVisibility());
        assertEquals(activity.getString(R.string.yeelight_passion), text(activity, R.id.color_name));

        // The second preset button is expected to name the romantic preset and set brightness to
        // 50, replacing the bulb's 30.
        activity.findViewById(R.id.color_button2).performClick();
        assertEquals(activity.getString(R.string.yeelight_romantic), text(activity, R.id.color_name));
        assertEquals("50", text(activity, R.id.light_textview));
    }
}
