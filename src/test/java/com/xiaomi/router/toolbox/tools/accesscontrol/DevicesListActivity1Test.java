/*
 * Drives three device-picking screens against a router object started for each test and signed
 * into the cloud, so their device queries succeed. The main test runs DevicesListActivity1 end to
 * end: wait for the list, pick one device, confirm the dialog, wait for the screen to close, then
 * read the blocked MAC list back from the router's state. The other two tests only count the rows
 * that DevicesListActivity and BlockEditListActivityV1 lay out. setUp must run in its order: app
 * prepared, router started, current router set, then cloud sign-in through that router; tearDown
 * stops the router.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.router.toolbox.tools.accesscontrol.v1.BlockEditListActivityV1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older list of devices to block: it lists the router's devices, and those picked are blocked
 * on the router; the other lists of devices to block (DevicesListActivity, BlockEditListActivityV1)
 * show each of the router's devices. The list leaves out this phone, which it asks the Application about, so this runs
 * on XMRouterApplication, in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.toolbox.tools.accesscontrol.DevicesListActivity1Test")
public class DevicesListActivity1Test {
    /**
     * Started in setUp and stopped in tearDown; its state map is where the test reads back what
     * the screen sent.
     */
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
        // Unlike the screen tests that run with no session, this signs in through the started
        // router, so the screens' calls get answers.
        AppUnderTest.signInToCloud(router);
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void devicesPickedAreBlockedOnTheRouter() throws Exception {
        DevicesListActivity1 activity = Robolectric.buildActivity(DevicesListActivity1.class).setup().get();
        // Loading finishes off the main thread; each round sleeps 10 ms so responses can arrive,
        // then idles the main looper so their callbacks run, giving up after 500 rounds.
        for (int i = 0; i < 500 && activity.listView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, activity.listView.getAdapter().getCount()); // the router stand-in's devices, the smart plug too
        // The smart plug comes first.
        View row = activity.listView.getAdapter().getView(1, null, activity.listView);
        assertEquals("Phone", ((DeviceViewHolder1) row.getTag()).caption.getText().toString());

        // Picking one device must update the title to a count of 1.
        activity.listView.performItemClick(row, 1, 0);
        assertEquals(activity.getString(R.string.common_select_n, 1), activity.titleText.getText().toString());
        // OK opens a confirmation dialog; only its positive button sends the block list to the
        // router.
        activity.findViewById(R.id.ok_btn).performClick();
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the router has accepted the list, so the looper is run until
        // then.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // One device picked, so the stored list is that device's single MAC with nothing around
        // it.
        assertEquals("28:6C:07:00:00:01", router.state.get("macfilter.macs"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.devicesToBlock")
    public void listOfDevicesToBlockShowsEachDevice() {
        // The child count counts rows the ListView has actually laid out, so 4 means every device
        // reached the screen.
        DevicesListActivity activity = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.client_list_view);
        awaitAsTimePasses(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.blockEditor")
    public void blockEditorShowsEachDevice() {
        // Same check for the block editor's list view, which has its own layout id.
        BlockEditListActivityV1 activity = Robolectric.buildActivity(BlockEditListActivityV1.class).setup().get();
        ListView list = activity.findViewById(R.id.blacks_list_view);
        awaitAsTimePasses(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());
    }
}
