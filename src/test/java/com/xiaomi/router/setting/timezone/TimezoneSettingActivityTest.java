package com.xiaomi.router.setting.timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.setting.SettingScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The time setting screen: when the router's time cannot be read, it says so, and its rows open
 * nothing, since there is no zone to start the list on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting.timezone"})
public class TimezoneSettingActivityTest {

    @Test
    public void aTimeThatCannotBeReadIsToldAndTheZoneRowOpensNothing() throws Exception {
        // No account session is signed in, so the router call cannot be made.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        ShadowToast.reset();
        Activity activity = Robolectric.buildActivity(TimezoneSettingActivity.class).setup().get();

        assertEquals(activity.getString(R.string.common_load_data_fail), SettingScreensTest.awaitToast());
        activity.findViewById(R.id.timezone_select).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
