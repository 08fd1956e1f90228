package com.xiaomi.router.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The file tunnel's test screen: it opens with its views bound, and its test download fetches the
 * router's test file through the native tunnel library (its stand-in, TunnelJNIStandIn).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX, shadows = TunnelJNIStandIn.class)
public class TunnelTestActivityTest {

    @Test
    public void opensWithItsViewsBound() {
        AppUnderTest.prepare(); // the log the screen writes to
        TunnelTestActivity activity = Robolectric.buildActivity(TunnelTestActivity.class).setup().get();
        assertEquals(activity.findViewById(R.id.tunnel_message_text), activity.tunnelMessage);
        assertNotNull(activity.testImageView);
        assertNotNull(activity.mUploadProgress);
    }

    @Test
    public void testDownloadFetchesTheRoutersTestFile() throws Exception {
        RouterStandIn router = AppUnderTest.prepareSignedIn();
        // the phone on the router's Wi-Fi: Android always has its DHCP info there
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        TunnelTestActivity activity = Robolectric.buildActivity(TunnelTestActivity.class).setup().get();

        activity.findViewById(R.id.test_download).performClick();
        OlderScreens.await(() -> activity.tunnelMessage.getText().toString().startsWith("download 1: 64.00KB"));
        assertEquals("Finished!", ShadowToast.getTextOfLatestToast());
        router.stop();
    }
}
