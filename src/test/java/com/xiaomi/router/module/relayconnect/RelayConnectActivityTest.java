/*
 * Only the app is prepared before this screen is built, and the title is compared with the
 * main_add_relay string looked up through the activity. The check therefore holds whatever text
 * the resources resolve to.
 */
package com.xiaomi.router.module.relayconnect;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The relay connect screen opens with its title. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.relayconnect"})
public class RelayConnectActivityTest {

    @Test
    public void opensWithItsTitle() {
        AppUnderTest.prepare();
        RelayConnectActivity activity = Robolectric.buildActivity(RelayConnectActivity.class).setup().get();
        assertEquals(activity.getString(R.string.main_add_relay),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
