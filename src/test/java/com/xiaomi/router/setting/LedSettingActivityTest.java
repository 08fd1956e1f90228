package com.xiaomi.router.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The router's indicator light screen: when the light's state cannot be read from the router, it
 * says so and leaves the switch as the layout gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.router.setting") // a sandbox of its own: no static state of other tests
public class LedSettingActivityTest {

    @Test
    public void aFailedReadIsToldAndLeavesTheSwitchAsItWas() throws Exception {
        // No account session is signed in, so the router call cannot be made.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        ShadowToast.reset();
        LedSettingActivity activity = Robolectric.buildActivity(LedSettingActivity.class).setup().get();
        CompoundButton switcher = ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.led_switcher)).getSlidingButton();
        boolean before = switcher.isChecked();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.common_loading_settting_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(before, switcher.isChecked());
    }
}
