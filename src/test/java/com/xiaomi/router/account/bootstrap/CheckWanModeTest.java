package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.migrate.MigrateModeActivity;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * First setup starts by signing in to the new router with its factory admin password and asking
 * how its WAN is connected: a connected WAN goes to the WAN step with its type, an unplugged one
 * (99) to the choice of mode; a router that refuses the factory password shows the failure. A
 * new router is set up by the buttons and fields that a user sees, from the migration's screen on.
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

    /** The screen that screen started, once it has (the router answers first). */
    private static <T extends Activity> T next(Activity screen, Class<T> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        PppoeSetupTest.runUntil(() -> {
            next.compareAndSet(null, shadowOf(screen).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    /** A control that a user sees: shown, with a size and a word (or, in a field, a hint). */
    private static TextView seen(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView view = screen.findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && (view.getText().length() > 0 || view.getHint() != null && view.getHint().length() > 0));
        return view;
    }

    @Test
    public void newRouterIsSetUpByTheButtonsThatShow() throws Exception {
        router.state.put("inited", "0");
        router.state.put("bound", "0");
        SystemResponseData.RouterInitInfo init = new SystemResponseData.RouterInitInfo();
        init.hardware = "R3600";
        init.routerName = "Router";
        Activity migrate = Robolectric.buildActivity(MigrateModeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MigrateModeActivity.class)
                .putExtra(BootstrapConstants.KEY_ROUTER_IP, router.host()).putExtra(BootstrapConstants.KEY_ROUTER_INIT_INFO, init)).setup().get();
        WanActivity wan = next(next(migrate, CheckWanModeActivity.class), WanActivity.class);
        seen(wan, R.id.bootstrap_wan_next_button).performClick();

        WifiActivity wifi = next(wan, WifiActivity.class);
        Set<String> hints = new HashSet<>();
        String[] typed = {"Home", "12345678", "admin1234"};
        int[] fields = {R.id.bootstrap_wifi_ssid_editor, R.id.bootstrap_wifi_password_editor, R.id.bootstrap_wifi_admin_password_editor};
        for (int i = 0; i < fields.length; i++) {
            TextView field = seen(wifi, fields[i]);
            hints.add(String.valueOf(field.getHint()));
            field.setText(typed[i]);
        }
        assertEquals(3, hints.size());
        // The set-up's last screen turns its gears without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        seen(wifi, R.id.bootstrap_wifi_button).performClick();

        next(wifi, WaitEffectActivity.class);
        PppoeSetupTest.runUntil(() -> "1".equals(router.state.get("inited")));
        assertEquals("1", router.state.get("inited"));
        assertEquals("Home", router.state.get("wifi.ssid"));
    }
}
