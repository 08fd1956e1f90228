package com.xiaomi.router.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The four-page device info guide: three taps page through it, the fourth closes it and records
 * that it was seen, so it is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class GuideSettingsDeviceInfoActivityTest {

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
    public void theTapAfterTheLastPageClosesTheGuideForGood() {
        GuideSettingsDeviceInfoActivity activity = Robolectric.buildActivity(GuideSettingsDeviceInfoActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.imgGuidePage).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.imgGuidePage).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences(GuideSettingsDeviceInfoActivity.DEVICE_CONFIG_NAME, Context.MODE_PRIVATE)
                .getBoolean(GuideSettingsDeviceInfoActivity.GUIDE_FLAG_KEY, false));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
