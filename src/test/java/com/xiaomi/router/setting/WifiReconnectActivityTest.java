package com.xiaomi.router.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The screen that saves the Wi-Fi settings and reconnects the phone: a save that cannot reach the
 * router (no account session is signed in) shows the failure with its retry panel; a save the
 * router takes ends, once the phone is back on its Wi-Fi, in success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting"})
public class WifiReconnectActivityTest {

    @Test
    public void aSaveThatCannotReachTheRouterShowsTheFailureWithRetry() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        // The gears turn without end: frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);

        WifiReconnectActivity activity = Robolectric.buildActivity(WifiReconnectActivity.class).setup().get();
        View retryPanel = activity.findViewById(R.id.setting_wifi_connect_error_panel);
        runUntil(() -> retryPanel.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, retryPanel.getVisibility());
        assertEquals(activity.getString(R.string.tool_wifi_reconnect_state_fail),
                ((TextView) activity.findViewById(R.id.setting_wifi_reonnect_state)).getText().toString());
    }

    /**
     * Signed in to the account's router: the router takes the renamed Wi-Fi, and once its Wi-Fi has
     * restarted and the phone is back on it under the new name, the screen says so.
     */
    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting", "test.sandbox.reconnected"})
    public void theRouterTakesTheWifiAndThePhoneIsBackOnIt() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        RouterStandIn router = RouterStandIn.start();
        try {
            CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
            info.routerId = "router-1";
            info.routerPrivateId = "private-1";
            RouterBridge.getInstance().setCurrentRouter(info);
            AppUnderTest.signInToCloud(router);
            SystemResponseData.WifiInfo home = new SystemResponseData.WifiInfo();
            home.name = "Home";
            home.password = "12345678";
            home.encryption = "mixed-psk";
            home.txpwr = "mid";
            home.setOn(true);
            MemCache.getInstance().put("setting_wifi_2_4", home);
            ShadowChoreographer.setPaused(true);

            WifiReconnectActivity activity = Robolectric.buildActivity(WifiReconnectActivity.class).setup().get();
            runUntil(() -> "Home".equals(router.state.get("wifi1.ssid")));
            assertEquals(activity.getString(R.string.tool_wifi_reconnect_state_setting), activity.mStateLabel.getText().toString());

            // The router's Wi-Fi restarts (15 s) and the phone joins it under the new name.
            AppUnderTest.joinWifi("Home");
            runUntil(() -> activity.reconnected);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(activity.getString(R.string.tool_wifi_reconnect_state_success), activity.mStateLabel.getText().toString());
            activity.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            router.stop();
        }
    }

    /**
     * Back pressed while the screen waits for the router's Wi-Fi to restart: the reconnect that
     * was to follow the wait does not run on the closed screen.
     */
    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.setting", "test.sandbox.leftwaiting"})
    public void leavingDuringTheWaitStartsNoReconnect() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        RouterStandIn router = RouterStandIn.start();
        try {
            CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
            info.routerId = "router-1";
            info.routerPrivateId = "private-1";
            RouterBridge.getInstance().setCurrentRouter(info);
            AppUnderTest.signInToCloud(router);
            SystemResponseData.WifiInfo home = new SystemResponseData.WifiInfo();
            home.name = "Home";
            home.password = "12345678";
            home.encryption = "mixed-psk";
            home.txpwr = "mid";
            home.setOn(true);
            MemCache.getInstance().put("setting_wifi_2_4", home);
            ShadowChoreographer.setPaused(true);

            WifiReconnectActivity activity = Robolectric.buildActivity(WifiReconnectActivity.class).setup().get();
            runUntil(() -> "Home".equals(router.state.get("wifi1.ssid")));
            // The router's answer reaches the screen, which now waits, the clock standing still.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.onBackPressed();

            // The router's Wi-Fi restart (15 s) passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals(activity.getString(R.string.tool_wifi_reconnect_state_setting), activity.mStateLabel.getText().toString());
        } finally {
            router.stop();
        }
    }

    /** Lets the router answer and the screen's timers run. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
