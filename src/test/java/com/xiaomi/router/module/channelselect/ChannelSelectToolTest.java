package com.xiaomi.router.module.channelselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.main.DeepLinkHandler;
import com.xiaomi.router.module.promote.PromoteConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A promotion or push for the embedded "boost_wifi" tool becomes a miwifi://tool link; the link
 * finds the channel select tool in the tool manager and opens the channel select screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ChannelSelectToolTest {

    @Test
    public void boostWifiLinkOpensChannelSelect() {
        AppUnderTest.prepare();
        // The router switch reaches the app's status receiver, which stops other routers' transfers.
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);

        String id = PromoteConstants.EMBEDDED_ID_MAP.get("boost_wifi");
        Intent link = new Intent().setData(Uri.parse(
                "miwifi://tool?routerId=private-1&type=embeded&id=" + id + "&subtype=tool"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkHandler.handleIntent(host, link);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChannelSelectActivity.class.getName(), started.getComponent().getClassName());
    }
}
