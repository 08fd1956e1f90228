/*
 * Runs the older app's screens and receivers against one router, started before the class and
 * stopped after it, with HostServiceBinding shadowing service binding so the Application can bind
 * its own services. Each test names its own instrumented package. Most tests sign in against the
 * router, build a screen, and wait until its load fills a static result field before checking
 * lists and views. The router's state is shared by every test, so a test that changes it puts the
 * old values back.
 */
package com.xiaomi.router;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's own screens and receivers in its top package, with the router manager of
 * its set-up and the router (the stand-in). The Application is created once a sandbox, so each
 * test has its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class OlderMainScreensTest {
    /**
     * Shared by all tests in the class; its state map holds the values the router reports, and a
     * test may change them.
     */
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
    @Config(instrumentedPackages = "test.sandbox.clients")
    public void theClientListShowsTheRoutersOnlineDevices() {
        // Signs in against the shared router so the screen's requests go to it.
        signIn(router);
        // The field is static, so it is cleared before the screen is built; the wait then ends on
        // this load, not on a value left from another test.
        ClientActivity.allDevices = null;
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        await(() -> ClientActivity.allDevices != null);

        // All four of the router's devices arrive; the online filter is applied afterwards.
        assertEquals(4, ClientActivity.allDevices.size());
        // The tablet is offline: the list holds the three online devices (the smart plug too), under a title row.
        assertEquals(3, ClientActivity.clientList.size());
        // Three device rows plus the title row make four adapter items.
        assertEquals(4, activity.adapter.getCount());
        // The empty view stays hidden because devices are listed.
        assertEquals(View.INVISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.clientsoffline")
    public void theClientListShowsTheEmptyViewWhenEveryDeviceIsOffline() {
        signIn(router);
        // The router lists its device MACs separated by semicolons, and each MAC has its own
        // online key.
        String[] macs = router.state.get("device.macs").split(";");
        String[] online = new String[macs.length];
        for (int i = 0; i < macs.length; i++) {
            // put returns the previous value, kept so the finally block can restore it for the
            // later tests that share the router.
            online[i] = router.state.put("device." + macs[i] + ".online", "0");
        }
        try {
            ClientActivity.allDevices = null;
            ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
            await(() -> ClientActivity.allDevices != null);

            // With every device offline, no device passes the online filter, so only the empty
            // view shows.
            assertEquals(0, ClientActivity.clientList.size());
            assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        } finally {
            for (int i = 0; i < macs.length; i++) {
                router.state.put("device." + macs[i] + ".online", online[i]);
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.loseadmin")
    public void theLostAdminNoticeLeadsBackToTheMainScreenToExit() {
        LoseAdminActivity activity = Robolectric.buildActivity(LoseAdminActivity.class).setup().get();
        // Confirming the notice is expected to start the main screen with EXIT set and to finish
        // this screen.
        activity.confirmButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.xiaomi.router.main.MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.networkchange")
    public void theDisconnectAlertClosesWhenTheRouterIsReachableAgain() {
        signIn(router);
        // The alert type selects the disconnect alert, which must stay open while the router is
        // unavailable.
        Intent start = new Intent().putExtra("alert_type", NetworkChangeActivity.alertTypeDisconnect);
        NetworkChangeActivity activity = Robolectric.buildActivity(NetworkChangeActivity.class, start).setup().get();
        assertFalse(activity.isFinishing());

        // Closing must happen at once: no looper idling or waiting comes between this call and the
        // check.
        XMRouterApplication.routerManager.setRouterAvailable(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.plugins")
    public void thePluginCenterShowsTheRoutersEnabledPlugins() {
        signIn(router);
        // Cleared for the same reason as the client list's field: the wait must end on this
        // screen's load.
        PluginActivity.pluginList = null;
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        await(() -> PluginActivity.pluginList != null);

        // Of the router's two plugins only the enabled one becomes a tile.
        assertEquals(2, PluginActivity.pluginList.size());
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        // installedPlugins holds the enabled plugin, whose name comes from the router's data.
        assertEquals("Top Movies", PluginActivity.installedPlugins.get(0).name);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.offline")
    public void theOfflineGuideClosesOnceTheRouterAnswers() {
        signIn(router);
        Intent start = new Intent().putExtra("key_router_name", "Router");
        RouterOfflineGuideActivity activity = Robolectric.buildActivity(RouterOfflineGuideActivity.class, start).setup().get();
        // Retry makes the screen check the router again; the answer arrives later, so the test
        // waits for the activity to finish.
        activity.findViewById(R.id.retry).performClick();

        await(activity::isFinishing);
        assertEquals(200, shadowOf(activity).getResultCode());
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.launch")
    public void theLaunchBroadcastOpensTheMainScreenForASignedInUser() {
        signIn(router);
        // The receiver is called directly with the launch action and source other; a signed-in
        // user must be sent to the main screen.
        new RouterLaunchReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.xiaomi.router.launch").putExtra("source", "other"));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.xiaomi.router.main.MainActivity.class.getName(), next.getComponent().getClassName());
        // The source is not copied from the broadcast: the main screen gets smarthome_launch.
        assertEquals("smarthome_launch", next.getStringExtra("source"));
        // The activity is started from the Application context, outside any task, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    @Config(instrumentedPackages = "test.sandbox.connectivity")
    public void aNetworkChangeMakesTheRouterManagerLookForItsRouterAgain() {
        // Signs in by hand instead of with signIn: the account gets a user id, a service token and
        // the router's id, and is handed straight to the manager.
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        // Before any connectivity broadcast the remote API is not available, so a later change can
        // only come from the broadcast's refresh.
        assertFalse(XMRouterApplication.routerManager.remoteApi.isAvailable());

        // The manager's connectivity receiver (registered at its start) refreshes both APIs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The wait is the test's last check: the remote API must become available after the
        // broadcast.
        await(() -> XMRouterApplication.routerManager.remoteApi.isAvailable());
    }
}
