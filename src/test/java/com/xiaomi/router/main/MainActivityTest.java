package com.xiaomi.router.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.client.ClientFragment;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.setting.SettingFragmentV4;
import com.xiaomi.router.stub.MeshNodeStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.ToolsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen: it opens on the router tab (the connected-devices list) and its bottom bar
 * switches to the other tabs, the toolbox and the settings among them; signed in, its router
 * selector lists an invitation to the account, which is accepted from there; its add-device
 * dialog's mesh entry finds a node in Bluetooth range and opens its set-up.
 */
@RunWith(RobolectricTestRunner.class)
// The main screen rests on what XMRouterApplication sets up (its thread pool, the router manager);
// a sandbox of its own, as the Application sets up process-wide parts once.
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.main")
public class MainActivityTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void opensOnTheRouterTabAndSwitchesToTheToolboxAndSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bottom_bar).getVisibility());
        assertTrue(activity.findViewById(R.id.main_client).isSelected());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof ClientFragment);

        activity.showToolsFragment();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.main_tools).isSelected());
        assertFalse(activity.findViewById(R.id.main_client).isSelected());
        assertTrue(activity.tabs[MainActivity.TAB_TOOLS].fragment instanceof ToolsFragment);
        assertTrue(activity.tabs[MainActivity.TAB_TOOLS].fragment.isVisible());

        activity.showSettingFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.tabs[MainActivity.TAB_SETTING].fragment instanceof SettingFragmentV4);
        assertTrue(activity.tabs[MainActivity.TAB_SETTING].fragment.isVisible());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.main.routerselector") // a sandbox of its own
    public void theRouterSelectorListsAnInvitationToTheAccountAndAcceptsIt() {
        String account = router.state.get("account.id");
        router.state.put("invitation.admin." + account, router.state.get("routerId"));
        router.state.put("invitation.sponsor." + account, "10002");
        AppUnderTest.signInToCloud(router);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OlderScreens.await(() -> InvitationManager.getInstance().getGuestInvitations() != null
                && InvitationManager.getInstance().getGuestInvitations().size() == 1);

        ListView menu = OlderScreens.openListMenu(activity.findViewById(R.id.router_selector));
        TextView invitation = menu.getChildAt(menu.getHeaderViewsCount() + 1).findViewById(R.id.main_router_item_invitation_text);
        assertEquals("User 10002" + activity.getString(R.string.main_invitation_text), invitation.getText().toString());
        OlderScreens.pickListMenuEntry(menu, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.invitation_accept_button).performClick();
        OlderScreens.awaitAsTimePasses(() -> "accepted".equals(router.state.get("invitation.1")));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.main.newrouter") // a sandbox of its own
    public void onANewRoutersWifiTheMainScreenOffersItsSetUp() {
        router.state.put("inited", "0");
        AppUnderTest.joinRouterWifi(router); // its gateway 127.0.0.1, where no router answers: the router is at router.host
        AppUnderTest.signInToCloud(router);
        Robolectric.buildActivity(MainActivity.class).setup();
        OlderScreens.awaitAsTimePasses(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.bootstrap_start_button) != null));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.main.addmesh") // a sandbox of its own
    public void addingAMeshNodeFindsTheNodeInRangeAndOpensItsSetUp() {
        MeshNodeStandIn.start(router);
        // Android grants the manifest's Bluetooth permission at install; the phone's Bluetooth is on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppUnderTest.signInToCloud(router);
        AppUnderTest.checkManifest();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the router's title bar shows the router selector, its status and the add-device button to press
        View addDevice = activity.findViewById(R.id.top_area_add_device_iv);
        OlderScreens.awaitAsTimePasses(() -> addDevice.isShown() && addDevice.getWidth() > 0
                && activity.findViewById(R.id.router_selector).getWidth() > 0
                && activity.findViewById(R.id.router_status).getWidth() > 0);

        addDevice.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_mesh_layout).performClick();
        boolean[] opened = {false};
        try {
            OlderScreens.awaitAsTimePasses(() -> {
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    opened[0] |= MeshAddActivity.class.getName().equals(next.getComponent().getClassName());
                }
                return opened[0];
            });
        } finally {
            MeshNodeStandIn.stop();
        }
    }
}
