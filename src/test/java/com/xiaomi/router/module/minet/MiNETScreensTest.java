/*
 * Tests the MiNET setting, connect and add screens against the router that
 * AppUnderTest.prepareSignedIn returns. The tests read and seed that router's state map, under
 * keys such as "minet.enable", "minet.state", "minet.devs" and "device.macs", to check what the
 * screens send and to steer what they see. Each test builds its activity, then uses
 * awaitAsTimePasses until a view or state condition holds before asserting. The router is stopped
 * after every test.
 */
package com.xiaomi.router.module.minet;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.module.personalcenter.SettingMiNETActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** MiNET signed in: its setting is read and set on the router, and a waiting device is let in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.minet.MiNETScreensTest"})
public class MiNETScreensTest {
    // The signed-in router for the current test. Its state map is both the test's input and the
    // place where the screens' writes show up.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
    }

    @After
    public void tearDown() {
        // Stopping the router after each test ensures the next test's prepareSignedIn starts from
        // a new one.
        router.stop();
    }

    @Test
    public void settingShowsTheRoutersSwitchAndTurnsItOff() {
        SettingMiNETActivity activity = Robolectric.buildActivity(SettingMiNETActivity.class).setup().get();
        TitleDescriptionAndSwitcher switcher = activity.findViewById(R.id.setting_minet_switcher);
        // The switch is clicked only once it shows on, which means the router's enabled setting
        // has loaded. Clicking earlier could toggle the wrong way.
        awaitAsTimePasses(() -> switcher.getSlidingButton().isChecked());
        switcher.getSlidingButton().performClick();
        // Turning the switch off must reach the router as "0" under "minet.enable".
        awaitAsTimePasses(() -> "0".equals(router.state.get("minet.enable")));
        assertEquals("0", router.state.get("minet.enable"));
    }

    @Test
    public void connectListsTheWaitingDeviceAndAddingItLetsItIn() {
        MiNETConnectActivity connect = Robolectric.buildActivity(MiNETConnectActivity.class).setup().get();
        ListView devices = connect.findViewById(R.id.minet_scan_device_list_view);
        // Both conditions are awaited together: a single device row in the list, and the router's
        // state moved to scanning.
        awaitAsTimePasses(() -> devices.getCount() == 1 && "STATE_SCANNING".equals(router.state.get("minet.state")));
        assertEquals("STATE_SCANNING", router.state.get("minet.state"));

        // The device id "1" is passed through EXTRA_MINET_ID, the key the add screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiNETAddActivity.class).putExtra(MiNETAddActivity.EXTRA_MINET_ID, "1");
        MiNETAddActivity add = Robolectric.buildActivity(MiNETAddActivity.class, intent).setup().get();
        TextView status = add.findViewById(R.id.minet_add_status_tv);
        String success = add.getString(R.string.minet_add_status_success);
        awaitAsTimePasses(() -> success.contentEquals(status.getText()));
        // Letting the device in is shown by its MAC appearing in the router's "device.macs" list.
        assertTrue(router.state.get("device.macs").contains("28:6C:07:00:00:10"));
    }

    @Test
    public void aJoinTheRouterReportsDoneStaysSucceededPastTheConnectTimeLimit() {
        // The router is seeded as already connecting before the screen opens, so the screen starts
        // in the adding state.
        router.state.put("minet.state", "STATE_CONNECTING");
        MiNETConnectActivity connect = Robolectric.buildActivity(MiNETConnectActivity.class).setup().get();
        TextView status = connect.findViewById(R.id.minet_add_status_tv);
        String adding = connect.getString(R.string.minet_add_status_ing);
        awaitAsTimePasses(() -> adding.contentEquals(status.getText()));
        // Switching the router to done while the screen is polling must turn the status into
        // success.
        router.state.put("minet.state", "STATE_DONE");
        String success = connect.getString(R.string.minet_add_status_success);
        awaitAsTimePasses(() -> success.contentEquals(status.getText()));

        // The connect phase's two minutes run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        // The success text must survive the connect time limit running out, rather than being
        // replaced afterwards.
        assertEquals(success, status.getText().toString());
    }

    @Test
    public void pickingTheWaitingDeviceInTheConnectScreenLetsItIn() {
        MiNETConnectActivity connect = Robolectric.buildActivity(MiNETConnectActivity.class).setup().get();
        ListView devices = connect.findViewById(R.id.minet_scan_device_list_view);
        awaitAsTimePasses(() -> devices.getCount() > 1); // the device above the help footer
        // Position 0 is the waiting device, because the help footer sits below it.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        awaitAsTimePasses(() -> router.state.get("device.macs").contains("28:6C:07:00:00:10"));
        // After the device is let in, the router's waiting list "minet.devs" is empty.
        assertEquals("", router.state.get("minet.devs"));
    }

    @Test
    public void theLoadingViewStartsIdleHoweverItIsBuilt() {
        // Building the loading view with null attributes and a zero style must not throw. That is
        // the constructor form code uses when it creates the view without a layout.
        new MiNETAddLoadingView(RuntimeEnvironment.getApplication(), null, 0);
        View add = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_minet_add_layout, null);
        // In the inflated add layout, the progress bar starts gone and the loading view already
        // has a background.
        assertEquals(View.GONE, add.findViewById(R.id.minet_add_loading_pb).getVisibility());
        assertTrue(add.findViewById(R.id.minet_add_loading_view).getBackground() != null);
    }
}
