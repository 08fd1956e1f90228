package com.xiaomi.router;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.xiaomi.router.activity.WifiSettingActivity;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older settings screen: its Wi-Fi row opens the Wi-Fi settings, and for an administrator who
 * is not the router's owner its last row resets the router once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "test.sandbox.oldsettings")
public class SettingActivityTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theWifiRowOpensTheWifiSettingsAndTheResetRowResetsTheRouter() {
        signIn(router);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.wifi_setting).performClick();
        assertEquals(WifiSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.setting_unbind_router).performClick();
        confirm();
        try {
            await(() -> "0".equals(router.state.get("inited")));
        } finally {
            router.state.put("inited", "1");
        }
    }
}
