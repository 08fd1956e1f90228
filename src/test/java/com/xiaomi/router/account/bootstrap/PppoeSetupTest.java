/*
 * Drives the PPPoE screen of the first setup against a RouterStandIn running on the local machine.
 * Before each test, setUp starts the router and signs in to it through RouterApi3.login. The
 * router's host goes into BootstrapConstants.routerIp and the login token into
 * BootstrapConstants.wanType, and tearDown stops the router. Both tests type an account and
 * password, press Next and use runUntil to move the main looper clock until the screen reacts.
 * They then check the next screen or the toast, and the WAN state the router recorded.
 */
package com.xiaomi.router.account.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * First setup, the PPPoE step: Next needs both the account and the password; it sets the
 * router's WAN to PPPoE with the token of the router login, waits for the dial and goes on to
 * the Wi-Fi step. A call the router refuses shows the PPPoE failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class PppoeSetupTest {
    /**
     * Started fresh for each test by setUp and stopped by tearDown, so no router state carries
     * from one test to the next.
     */
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        // Prepared before the router sign-in, since that sign-in goes through the app's own
        // RouterApi3 code.
        AppUnderTest.prepare();
        // WaitEffectActivityTest also calls this helper, which is why it is static and returns the
        // router instead of setting the field.
        router = routerOnItsLan();
    }

    /**
     * Starts the router stand-in and signs in to it on its LAN as the setup does before its steps:
     * its address in BootstrapConstants.routerIp, the login's token in BootstrapConstants.wanType.
     */
    static RouterStandIn routerOnItsLan() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        BootstrapConstants.routerIp = router.host();
        // Stays null until one of the callbacks runs; the wait loop below treats null as no answer
        // yet.
        final AtomicReference<String> token = new AtomicReference<>();
        RouterApi3.login(router.host(), "admin", "admin", new ApiRequest.Callback2<SystemResponseData.RouterLoginInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RouterLoginInfo info) {
                token.set(info.token);
            }

            @Override
            public void onError(RouterError error) {
                // An empty string rather than null, so a refused login still ends the wait loop at
                // once.
                token.set("");
            }
        });
        // At most 1000 rounds, about 10 s. Each round idles the main looper, so a callback posted
        // there can run, and sleeps 10 ms, giving the router real time to answer. If neither
        // callback ran, the token is still null and wanType is set to null.
        for (int i = 0; i < 1000 && token.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        BootstrapConstants.wanType = token.get();
        return router;
    }

    @After
    public void tearDown() {
        // Runs after each test, including a failed one, so the router is always stopped.
        router.stop();
    }

    /** Lets the router answer and the screen's timers run until cond holds. */
    static void runUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // Gives up silently after 600 rounds. Each round moves the Robolectric clock 100 ms (60 s
        // of screen time in all) and sleeps 10 ms of real time. A condition that never held shows
        // up in the assertions that follow, not here.
        for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void pppoeAccountDialsAndGoesOnToWifi() throws Exception {
        final PppoeActivity activity = Robolectric.buildActivity(PppoeActivity.class).setup().get();
        EditText account = activity.findViewById(R.id.bootstrap_pppoe_account_editor);
        EditText password = activity.findViewById(R.id.bootstrap_pppoe_password_editor);
        // Next starts disabled and stays so with only the account typed; it turns on once the
        // password is typed too.
        assertFalse(activity.findViewById(R.id.bootstrap_pppoe_next_button).isEnabled());
        account.setText("user01");
        assertFalse(activity.findViewById(R.id.bootstrap_pppoe_next_button).isEnabled());
        password.setText("secret");
        assertTrue(activity.findViewById(R.id.bootstrap_pppoe_next_button).isEnabled());

        activity.findViewById(R.id.bootstrap_pppoe_next_button).performClick();
        final AtomicReference<Intent> next = new AtomicReference<>();
        runUntil(() -> {
            // peekNextStartedActivity leaves the intent in place, so polling it each round does
            // not consume it.
            next.set(shadowOf(activity).peekNextStartedActivity());
            return next.get() != null;
        });

        assertEquals(WifiActivity.class.getName(), next.get().getComponent().getClassName());
        // The Wi-Fi screen is started with KEY_FROM_WAN set to true, the same extra WifiSetupTest
        // passes when it builds that screen.
        assertTrue(next.get().getBooleanExtra(BootstrapConstants.KEY_FROM_WAN, false));
        // The router's recorded state shows the PPPoE call reached it with the typed account.
        assertEquals("pppoe", router.state.get("wan.proto"));
        assertEquals("user01", router.state.get("wan.username"));
    }

    @Test
    public void refusedCallShowsPppoeFailure() throws Exception {
        // Overwrites the token that setUp's sign-in stored, so the PPPoE call carries a token the
        // router refuses.
        BootstrapConstants.wanType = "not-the-token";
        final PppoeActivity activity = Robolectric.buildActivity(PppoeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bootstrap_pppoe_account_editor)).setText("user01");
        ((EditText) activity.findViewById(R.id.bootstrap_pppoe_password_editor)).setText("secret");

        activity.findViewById(R.id.bootstrap_pppoe_next_button).performClick();
        // Waits for any toast; the assertion below then checks that it is the PPPoE failure text.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.bootstrap_pppoe_failed), ShadowToast.getTextOfLatestToast());
        // No next screen was started, and the router's WAN protocol is still dhcp, so the refused
        // call changed nothing there.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("dhcp", router.state.get("wan.proto"));
    }
}
