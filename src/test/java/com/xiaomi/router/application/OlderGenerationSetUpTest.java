package com.xiaomi.router.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.plugin.ui.PluginFangkeActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older generation's screens in the running app: the manifest's Application (the current
 * generation's) sets the older one up, so an older screen's first router call reaches the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = "com.xiaomi.router.application")
public class OlderGenerationSetUpTest {
    private static RouterStandIn router;

    /** Before the Application is created, so that it finds the router at the stand-in's address. */
    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void theGuestModeScreenShowsTheRoutersGuestWifi() {
        router.state.put("wifi3.on", "1");
        PluginFangkeActivity activity = Robolectric.buildActivity(PluginFangkeActivity.class).setup().get();
        SwitchButton guestSwitch = (SwitchButton) activity.findViewById(R.id.type_switch);
        long end = System.currentTimeMillis() + 10000;
        while (!guestSwitch.isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // the answer comes on the HTTP client's thread
        }
        assertTrue(guestSwitch.isEnabled());
        assertTrue(guestSwitch.isChecked());
    }
}
