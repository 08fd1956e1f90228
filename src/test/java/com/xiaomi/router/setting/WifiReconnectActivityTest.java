package com.xiaomi.router.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The screen that saves the Wi-Fi settings and reconnects the phone: a save that cannot reach the
 * router (no account session is signed in) shows the failure with its retry panel.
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
        for (int i = 0; i < 300 && retryPanel.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, retryPanel.getVisibility());
        assertEquals(activity.getString(R.string.tool_wifi_reconnect_state_fail),
                ((TextView) activity.findViewById(R.id.setting_wifi_reonnect_state)).getText().toString());
    }
}
