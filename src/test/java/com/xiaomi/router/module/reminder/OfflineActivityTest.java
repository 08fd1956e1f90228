/*
 * Opens the offline reminder screen with only the app prepared and checks which of its actions are
 * shown. It then taps the forum entry and reads the intent it sends.
 */
package com.xiaomi.router.module.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class OfflineActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void anOrdinaryMemberSeesQosButNotUnbindAndTheForumOpensInTheBrowser() {
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        // Opened this way, the screen shows the QoS action and keeps unbind hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reminder_offline_qos).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reminder_offline_unbind).getVisibility());

        activity.findViewById(R.id.reminder_offline_bbs).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The forum goes out as an ACTION_VIEW intent with an http address, so a browser handles
        // it; only the scheme is checked, not the address.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http", started.getData().getScheme());
    }
}
