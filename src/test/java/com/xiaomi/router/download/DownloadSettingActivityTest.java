package com.xiaomi.router.download;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.SlidingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DownloadSettingActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void theScheduleSwitchShowsAndHidesTheTimeSetting() {
        DownloadSettingActivity activity = Robolectric.buildActivity(DownloadSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SlidingButton button = activity.findViewById(R.id.switch_btn);
        View timeItem = activity.findViewById(R.id.time_setting_item);

        button.setChecked(true);
        assertEquals(View.VISIBLE, timeItem.getVisibility());
        button.setChecked(false);
        assertEquals(View.GONE, timeItem.getVisibility());
    }
}
