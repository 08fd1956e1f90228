/*
 * Robolectric tests of the mesh screens against a signed-in router whose mesh.nodes entry holds
 * one node with the locale Bedroom. setUp also makes sure XMRouterApplication's private static
 * threadPool exists, setting a two-thread pool by reflection when it is still null, because these
 * screens post their work to it. Each test builds a screen, triggers it, and polls with
 * awaitAsTimePasses until its list, its title or the router's node entry changes. tearDown stops
 * MeshNodeStandIn, which only the initialization test starts, and then the router.
 */
package com.xiaomi.router.module.mesh;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.client.MeshTreeActivity;
import com.xiaomi.router.client.yeelight.ChildMeshAdapter;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.mesh.meshwifi.MeshInitializationActivity;
import com.xiaomi.router.module.mesh.meshwifi.MeshNetWorkControlActivity;
import com.xiaomi.router.stub.MeshNodeStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The mesh network signed in: the router and its node are listed, a node in range is found, and a node is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.mesh.MeshNodesSignedInTest"})
public class MeshNodesSignedInTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
        // One node given as its MAC and locale separated by a space; the delete test expects this
        // entry to become empty.
        router.state.put("mesh.nodes", "C8:5C:CC:00:00:09 Bedroom");
        // The application's background pool (XMRouterApplication.onCreate), which these screens post to.
        Field pool = XMRouterApplication.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        if (pool.get(null) == null) {
            // Core and maximum of 2 with an unbounded queue, so extra tasks wait in the queue
            // instead of being rejected.
            pool.set(null, new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
        }
    }

    @After
    public void tearDown() {
        // Called after every test, including those that never started it.
        MeshNodeStandIn.stop();
        router.stop();
    }

    @Test
    public void initializationFindsTheNodeInRange() {
        // Started before the screen is built so the search has a node to find.
        MeshNodeStandIn.start(router);
        MeshInitializationActivity activity = Robolectric.buildActivity(MeshInitializationActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title_bar_title);
        activity.findViewById(R.id.tv_start_search).performClick();
        String select = activity.getString(R.string.mesh_network_title_select_device);
        awaitAsTimePasses(() -> select.contentEquals(title.getText()));
        assertEquals(select, title.getText().toString());
    }

    @Test
    public void deletingANodeTakesItOffTheRouter() {
        MeshTreeResponse.ChildMeshInfos node = new MeshTreeResponse.ChildMeshInfos();
        // The devid carries the MAC seeded in setUp, so deleting this node must clear that entry.
        node.devid = "mesh-C8:5C:CC:00:00:09";
        node.locale = "Bedroom";
        node.status = "online";
        // As the node's detail screen opens it (MeshDeviceRebootActivity.start): delete (2) and the node.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshDeviceRebootActivity.class).putExtra("type", 2).putExtra("info", node);
        MeshDeviceRebootActivity activity = Robolectric.buildActivity(MeshDeviceRebootActivity.class, intent).setup().get();
        activity.findViewById(R.id.confirm_tv).performClick();
        // Deleting the only node leaves the router's entry as an empty string.
        awaitAsTimePasses(() -> router.state.get("mesh.nodes").isEmpty());
        assertEquals("", router.state.get("mesh.nodes"));
    }

    @Test
    public void networkListsTheRouterAndItsNode() {
        MeshNetWorkControlActivity activity = Robolectric.buildActivity(MeshNetWorkControlActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_child_mesh);
        // the router, its node and the help row below them
        awaitAsTimePasses(() -> list.getChildCount() == 3);
        // Row 0 is the router, so the node is row 1.
        assertEquals("Bedroom", ((TextView) list.getChildAt(1).findViewById(R.id.m_title)).getText().toString());
    }

    @Test
    public void networkListsAnOnlineNodeWithoutALocaleAsUnknown() {
        MeshNetWorkControlActivity activity = Robolectric.buildActivity(MeshNetWorkControlActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_child_mesh);
        // Waits for the first load to finish so it cannot overwrite the adapter set below.
        awaitAsTimePasses(() -> list.getChildCount() == 3);
        // an online node whose locale the router left out
        MeshTreeResponse.ChildMeshInfos node = new MeshTreeResponse.ChildMeshInfos();
        node.status = "online";
        node.hardware = "mesh";
        // A new adapter holding only this node replaces the loaded list.
        list.setAdapter(new ChildMeshAdapter(activity, 1, false, Collections.singletonList(node)));
        // Two rows: the node and the help row that follows it.
        awaitAsTimePasses(() -> list.getChildCount() == 2);
        // With no locale, the online node's title falls back to the unknown-status string.
        assertEquals(activity.getString(R.string.network_status_unknow),
                ((TextView) list.getChildAt(0).findViewById(R.id.m_title)).getText().toString());
    }

    @Test
    public void meshTreeAddShowsItsWordAndOpensTheAddScreen() {
        MeshTreeActivity activity = Robolectric.buildActivity(MeshTreeActivity.class).setup().get();
        TextView add = activity.findViewById(R.id.tv_mesh_add);
        // Waits until the add view is shown and laid out with a height, so the click lands on a
        // visible view.
        awaitAsTimePasses(() -> add.isShown() && add.getHeight() > 0);
        assertEquals(activity.getString(R.string.mesh_configure_add), add.getText().toString());

        add.performClick();
        awaitAsTimePasses(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeshAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("type", 0));
    }
}
