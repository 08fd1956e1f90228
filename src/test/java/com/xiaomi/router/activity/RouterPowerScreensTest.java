/*
 * Opens each power or reset screen, taps its action, confirms where asked, and waits until the
 * router's state records the result. All four tests use one router that is started before the
 * class and stopped after it. A test that checks a flag removes it first, and the reset test puts
 * back the value it changed. Some views and one string are looked up by numeric resource id rather
 * than by R constants.
 */
package com.xiaomi.router.activity;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older generation's router power and reset screens: each one's confirmed action reaches the
 * router (the stand-in), through the router manager that the older generation's set-up made. The
 * Application is created once a sandbox, so each test has its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class RouterPowerScreensTest {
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
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.reboot"})
    public void rebootReachesTheRouter() {
        signIn(router);
        RouterRebootActivity activity = Robolectric.buildActivity(RouterRebootActivity.class).setup().get();
        // A numeric id must match the app's generated resource table. If it no longer does,
        // findViewById returns null and the click throws.
        activity.findViewById(2131166284).performClick();
        await(() -> "rebooting".equals(router.state.get("power")));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.shutdown"})
    public void confirmedShutdownReachesTheRouterAndOffersTheWayBack() {
        signIn(router);
        RouterShutdownActivity activity = Robolectric.buildActivity(RouterShutdownActivity.class).setup().get();
        activity.findViewById(2131166291).performClick();
        MLAlertDialog ask = (MLAlertDialog) ShadowDialog.getLatestDialog();
        confirm();
        // Both checks are needed. Power "off" shows the router was reached, and a dialog other
        // than ask shows the follow-up is up for the second confirm() to answer.
        await(() -> "off".equals(router.state.get("power")) && ShadowDialog.getLatestDialog() != ask);
        confirm();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.xiaomi.router.main.MainActivity.class.getName(), next.getComponent().getClassName());
        // The EXIT extra must be true, and false is what a missing extra yields.
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.format"})
    public void confirmedFormatReachesTheRouter() {
        // Removing the flag first means the later "1" can only have been written by this format,
        // not by an earlier test on the same router.
        router.state.remove("disk.formatted");
        signIn(router);
        SettingFormatActivity activity = Robolectric.buildActivity(SettingFormatActivity.class).setup().get();
        activity.findViewById(2131166260).performClick();
        confirm();
        await(() -> activity.getString(2131231743).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", router.state.get("disk.formatted"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.activity", "test.sandbox.reset"})
    public void confirmedFactoryResetReachesTheRouterAndWipesTheDisk() {
        router.state.remove("disk.formatted");
        SettingRecoveryFactoryActivity activity = Robolectric.buildActivity(SettingRecoveryFactoryActivity.class).setup().get();
        activity.findViewById(2131166290).performClick();
        confirm();
        // inited turning to "0" marks the reset as done on the router.
        await(() -> "0".equals(router.state.get("inited")));
        // The keep-data switch is off: the reset formats the disk too.
        assertEquals("1", router.state.get("disk.formatted"));
        // Restores inited so the router looks set up again for any later test that uses it.
        router.state.put("inited", "1");
    }
}
