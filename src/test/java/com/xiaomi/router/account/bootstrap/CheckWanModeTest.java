package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * First setup starts by signing in to the new router with its factory admin password and asking
 * how its WAN is connected: a connected WAN goes to the WAN step with its type, an unplugged one
 * (99) to the choice of mode; a router that refuses the factory password shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CheckWanModeTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        BootstrapConstants.routerIp = router.host();
        BootstrapConstants.wanType = "";
    }

    @After
    public void tearDown() {
        router.stop();
    }

    private Intent nextScreen(final CheckWanModeActivity activity) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        for (int i = 0; i < 1000 && next.get() == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next.set(shadowOf(activity).getNextStartedActivity());
            Thread.sleep(10);
        }
        return next.get();
    }

    @Test
    public void connectedWanGoesToTheWanStep() throws Exception {
        CheckWanModeActivity activity = Robolectric.buildActivity(CheckWanModeActivity.class).setup().get();

        Intent next = nextScreen(activity);
        assertEquals(WanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(BootstrapConstants.KEY_WAN_TYPE, 0));
        assertEquals(router.state.get("token"), BootstrapConstants.wanType);
    }

    @Test
    public void unpluggedWanGoesToTheChoiceOfMode() throws Exception {
        router.state.put("wan.type", "99");
        CheckWanModeActivity activity = Robolectric.buildActivity(CheckWanModeActivity.class).setup().get();

        assertEquals(SelectModeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void routerWithAnotherAdminPasswordShowsTheFailure() throws Exception {
        router.state.put("password", "changed-password");
        CheckWanModeActivity activity = Robolectric.buildActivity(CheckWanModeActivity.class).setup().get();

        assertNull(nextScreen(activity));
        assertEquals(activity.getString(R.string.bootstrap_check_wan_mode_failed), ShadowToast.getTextOfLatestToast());
    }
}
