package com.xiaomi.router.device;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A router that works as a relay gets the older Devices tab, which lists the devices it serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class)
public class RelayDevicesTabTest {
    @Test
    public void theDevicesTabOfARelayListsItsDevices() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        try {
            AppUnderTest.prepare();
            router.state.put("kv.work_mode", "1"); // a wireless relay
            AppUnderTest.signInToCloud(router);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits for relay mode to reach the app's router model before the tap, since the class
            // comment ties the older tab to relay mode.
            OlderScreens.await(() -> RouterBridge.getInstance().getRouter().isWorkingInRelayMode());
            main.findViewById(R.id.main_devices).performClick();
            // The fragment must be both present and resumed; one that was only added may not have
            // its view yet.
            OlderScreens.awaitAsTimePasses(() -> main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(shown -> shown instanceof DevicesFragment && shown.isResumed()));
            RecyclerView list = main.findViewById(R.id.client_recycler_view);
            // its rows are laid out on the screen
            OlderScreens.awaitAsTimePasses(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && list.getChildCount() > 0);
        } finally {
            router.stop();
        }
    }
}
