/*
 * Robolectric tests of MeshAddActivity and MeshDeviceListActivity against a started router and a
 * current RouterInfo whose 2.4G SSID is the router's wifi1.ssid. setUpNode walks the whole add
 * flow: it starts MeshNodeStandIn, enables the Bluetooth adapter, waits for scan results, picks
 * the found node, enters the router's Wi-Fi and a password, picks a room, and waits for either
 * success or the error layout. The helpers share one rule: views are looked up in the fragment
 * currently in mesh_fragment_container. Background Bluetooth work is met by idling the main looper
 * inside a bounded poll, and screen is kept so tearDown can destroy the activity.
 */
package com.xiaomi.router.module.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.mesh.ui.BaseMeshFragment;
import com.xiaomi.router.stub.MeshNodeStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The mesh screens of this package: adding a node over Bluetooth and the node list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.mesh"})
public class MeshScreensTest {

    private RouterStandIn router;
    // Set only by tests that build MeshAddActivity through setUpNode or directly; null otherwise,
    // which tearDown checks.
    private ActivityController<MeshAddActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        router = RouterStandIn.start();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        // Copied from the router so the current router and the router agree on the 2.4G SSID that
        // the add flow types in.
        r.ssid24G = router.state.get("wifi1.ssid");
        RouterBridge.getInstance().setCurrentRouter(r);
    }

    @After
    public void tearDown() {
        // Its end stops the set-up's progress thread.
        if (screen != null) {
            screen.destroy();
        }
        MeshNodeStandIn.stop();
        router.stop();
    }

    @Test
    public void addAsksToTurnBluetoothOnBeforeScanning() {
        MeshAddActivity activity = Robolectric.buildActivity(MeshAddActivity.class).setup().get();
        // The enable request is started from posted work, so the looper is idled before the
        // started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Bluetooth is not enabled in this test, unlike setUpNode which enables it, so the screen
        // asks the system to turn it on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, next.getAction());
    }

    @Test
    public void deviceListShowsTheGatewayAndItsNodes() {
        MeshDeviceListActivity activity = Robolectric.buildActivity(MeshDeviceListActivity.class).setup().get();
        // Five cells for the gateway and its nodes, with the gateway's name on the first item
        // view.
        assertEquals(5, ((GridView) activity.findViewById(R.id.mesh_device_grid_view)).getAdapter().getCount());
        assertEquals("客厅（网关）", ((TextView) activity.findViewById(R.id.mesh_device_grid_item_layout)
                .findViewById(R.id.mesh_device_item_name_tv)).getText().toString());
    }

    /**
     * A node beside the router: the scan lists it, and the set-up (no router of the mesh model on
     * the account, so the router's Wi-Fi typed in by hand, its password, a room) ends on the
     * success step with the node on the router.
     */
    @Test
    public void aNodeTheScanFindsJoinsTheRouterWithItsWifiPassword() {
        MeshAddActivity activity = setUpNode("12345678");
        assertEquals(activity.getString(R.string.crate_mesh_create_success), title(activity));
        // The node entry begins with the scanned node's MAC followed by a space, then its locale.
        assertTrue(router.state.get("mesh.nodes").startsWith("C8:5C:CC:00:00:01 "));
    }

    @Test
    public void aNodeGivenAnotherPasswordThanTheRoutersShowsTheSetUpFailed() {
        MeshAddActivity activity = setUpNode("87654321");
        assertEquals(activity.getString(R.string.crate_mesh_create_error), title(activity));
        // With the wrong password nothing is written, so the key stays absent.
        assertEquals(null, router.state.get("mesh.nodes"));
    }

    /** The router's name has 32 bytes, an SSID's most; a letter typed before it is cut again. */
    @Test
    public void typingBeforeALongRouterNameOnThePasswordStepCutsTheLetter() {
        screen = Robolectric.buildActivity(MeshAddActivity.class).setup();
        MeshAddActivity activity = screen.get();
        // 32 ASCII characters, so exactly 32 bytes.
        activity.ssid = "HomeRouter-0123456789-ABCDEFGHIJ";
        // Shown directly, without the scan; the looper is then idled so the fragment transaction
        // commits before the editor is looked up.
        activity.showFragment(5, null);
        shadowOf(Looper.getMainLooper()).idle();
        EditText ssid = shown(activity, R.id.bootstrap_wifi_ssid_editor);
        // Cursor at the start, so the letter is inserted before the name and must be dropped to
        // keep the text at 32 bytes.
        ssid.setSelection(0);

        ssid.getText().insert(0, "a");

        assertEquals("HomeRouter-0123456789-ABCDEFGHIJ", ssid.getText().toString());
    }

    private MeshAddActivity setUpNode(String password) {
        MeshNodeStandIn.start(router);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        screen = Robolectric.buildActivity(MeshAddActivity.class).setup();
        final MeshAddActivity activity = screen.get();
        // The searcher singleton collects scan results on another thread, so the test polls until
        // one arrives.
        waitFor(() -> !MeshBluetoothSearcher.getInstance().results.isEmpty());
        // Advances the main looper's clock by 16 seconds so that timed scan steps posted there get
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        ListView found = shown(activity, R.id.mesh_scan_device_list_view);
        assertEquals(3, found.getCount());
        // Picks list position 1; position and id are given directly since no row view is needed.
        found.performItemClick(null, 1, 0);
        waitFor(() -> step(activity) == BaseMeshFragment.STEP_EXTEND);
        ((ListView) shown(activity, R.id.mesh_configure_list_view)).performItemClick(null, 1, 0);
        ((EditText) shown(activity, R.id.bootstrap_wifi_ssid_editor)).setText(router.state.get("wifi1.ssid"));
        ((EditText) shown(activity, R.id.bootstrap_wifi_password_editor)).setText(password);
        // After the first click the shown step is looked up again, so the password goes into
        // whichever step now holds that editor and is sent by a second click.
        click(activity, R.id.bootstrap_wifi_button);
        ((EditText) shown(activity, R.id.bootstrap_wifi_password_editor)).setText(password);
        click(activity, R.id.bootstrap_wifi_button);
        ((GridView) shown(activity, R.id.mesh_location_grid_view)).performItemClick(null, 0, 0);
        click(activity, R.id.mesh_location_next_btn);
        // Stops on either outcome, so the wrong-password test also returns and checks the title
        // instead of timing out.
        waitFor(() -> step(activity) == BaseMeshFragment.STEP_CREATE_SUCCESS
                || shown(activity, R.id.error_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int step(MeshAddActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mesh_fragment_container);
        // -1 while no mesh step is in the container, so waitFor keeps polling through a
        // transition.
        return shown instanceof BaseMeshFragment ? ((BaseMeshFragment) shown).getStepIndex() : -1;
    }

    /** The view of the step shown (the step it replaced may still be on its way out). */
    private static <T extends View> T shown(MeshAddActivity activity, int id) {
        // findFragmentById returns the most recently added fragment with that container id, so
        // views of an outgoing step are not returned.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mesh_fragment_container).getView().findViewById(id);
    }

    /** A bound click listener takes one click per frame: each click lets the frame pass. */
    private static void click(MeshAddActivity activity, int id) {
        shown(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(MeshAddActivity activity) {
        return ((TextView) shown(activity, R.id.title_bar_title)).getText().toString();
    }

    /** The Bluetooth steps run on background threads and answer on the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 2000 rounds of about 10 ms, roughly 20 seconds, before failing with "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            shadowOf(Looper.getMainLooper()).idle();
            // Parking the test thread gives the background threads time to post their answers
            // before the next idle.
            LockSupport.parkNanos(10_000_000L);
        }
    }
}
