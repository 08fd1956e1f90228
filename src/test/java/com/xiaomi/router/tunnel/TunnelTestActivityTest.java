package com.xiaomi.router.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The file tunnel's test screen. Its download and upload run through the native tunnel library
 * (TunnelJNI loads it), which is not here; the screen opens with its views bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class TunnelTestActivityTest {

    @Test
    public void opensWithItsViewsBound() {
        AppUnderTest.prepare(); // the log the screen writes to
        TunnelTestActivity activity = Robolectric.buildActivity(TunnelTestActivity.class).setup().get();
        assertEquals(activity.findViewById(R.id.tunnel_message_text), activity.tunnelMessage);
        assertNotNull(activity.testImageView);
        assertNotNull(activity.mUploadProgress);
    }
}
