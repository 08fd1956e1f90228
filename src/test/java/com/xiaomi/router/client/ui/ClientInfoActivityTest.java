package com.xiaomi.router.client.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older generation's device info screen: it shows a device of the device list by its MAC, so
 * for a MAC the list does not hold (none is loaded here: the older generation finds no router it
 * manages) it closes in its creation, as Android then ends it without resuming it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ClientInfoActivityTest {

    @Test
    public void deviceTheListDoesNotHoldClosesTheScreen() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);

        ClientInfoActivity activity = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent().putExtra("mac", "28:6C:07:00:00:01")).create().get();
        assertTrue(activity.isFinishing());
    }
}
